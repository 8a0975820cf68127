<?xml version="1.0" encoding="utf-8"?>
<enter>
    <zblive>http://live-api.example/api/live.xml</zblive>
    <mytvlist>http://live-api.example/api/mytvlist.xml</mytvlist>
    <mytv>http://live-api.example/api/mytv/?</mytv>
    <diy>http://live-api.example/api/diy/?num=</diy>
    <tupian>http://live-api.example/api/tupian.xml</tupian>
    <news>http://live-api.example/api/news.xml</news>
    <apprecommend>http://apps.example/apps.xml</apprecommend>
    <guanggaoapp>http://live-api.example/api/guanggao.xml</guanggaoapp>
    <tvlogo>http://live-api.example/api/tvlogo.xml</tvlogo>
    <about>http://live-api.example/api/about.xml</about>
    <startlogo>http://live-api.example/api/startlogo.xml</startlogo>
    <playback>http://live-api.example/api/playback.xml</playback>
</enter>
