/*
 * Stream and string helpers: quiet closing, reading a whole stream into a String or byte array, an
 * emptiness test, two MD5 hex encodings, and writing bytes to a file. The readers loop over
 * 1024-unit buffers until read returns -1 and do not close their input, leaving that to the
 * caller.
 */
package com.util;

import com.obdevan.live.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StreamUtil
{
    public static final String lineSeparator = System.getProperty("line.separator");

    
    /**
     * Any exception is swallowed, so this can run in finally blocks without replacing an error
     * already being thrown.
     */
    public static void closeQuietly(OutputStream output) {
        try {
            if (output != null) {
                output.close();
            }
        } catch (Exception ioe) {
        }
    }

    
    public static void closeQuietly(InputStream input) {
        try {
            if (input != null) {
                input.close();
            }
        } catch (Exception ioe) {
        }
    }

    public static String readString(InputStream input) throws IOException
    {
        // Decodes with the platform default charset.
        InputStreamReader reader = new InputStreamReader(input);
        char buf[] = new char[1024];
        int readLen;
        StringWriter writer = new StringWriter();
        while ((readLen = reader.read(buf)) != -1)
        {
            writer.write(buf, 0, readLen);
        }
        return writer.toString();
    }

    public static byte[] readBytes(InputStream input) throws IOException
    {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte buf[] = new byte[1024];
        int readLen;
        while ((readLen = input.read(buf)) != -1)
        {
            bout.write(buf, 0, readLen);
        }
        return bout.toByteArray();
    }

    public static boolean isEmpty(final String str)
    {
        return str == null || str.length() == 0;
    }


    /**
     * Bytes below 0x10 lose their leading zero: 0x0A gives "a" instead of "0a". The result can
     * therefore be shorter than 32 characters, and it is lowercase, so it differs from md5Hex for
     * the same input.
     */
    public static String md5HexUnpadded(String argStr) 
    {
         String md5Result = ""; 
         try
         {
             //创建一个提供信息摘要算法的对象，初始化为md5算法对象
		    MessageDigest md = MessageDigest.getInstance("MD5");
		    //计算后获得字节数组
		    md.update(argStr.getBytes());
		    byte[] bResult = md.digest();
		    //把数组每一个字节换成16进制连成md5字符串
		    StringBuffer sb = new StringBuffer();
		    for (int i = 0; i < bResult.length; i++) 
		    {
		       sb.append(Integer.toHexString(0xFF & bResult[i]));
		    }
		    md5Result = sb.toString();
         }catch(NoSuchAlgorithmException e)
         {
        	 Logger.error("helper", "getMD5 error", e);
         }
         return md5Result;
    }    
    public static String md5Hex(String str){
		byte[] bytesSrc;// 存储字符串的字节数组
		String result = null;// 存储转换后的加密字符串
		try {
			// Null input returns null without hashing.
			if (str == null) {
				return result;
			}else{
				bytesSrc = str.getBytes();
			}
			MessageDigest md;// 用来实现MD5算法
			// 初始化MessageDigest对象
			md = MessageDigest.getInstance("MD5");
			md.reset();
			// 将要加密的字符串数组传给算法
			md.update(bytesSrc);
			// 获取算法后的字节数据
			byte[] bytesDest = md.digest();
			StringBuffer s = new StringBuffer();
			// 遍历字节数组，转换成16进制字符串
			for (int j = 0; j < bytesDest.length; j++) {
				// "%02X" pads each byte to two uppercase digits, for example 0x0A becomes "0A", so
				// a successful result is always 32 characters.
				s.append(String.format("%02X", bytesDest[j]));
				// 以上是将16进制的数直接转换成字符
			}
			result = s.toString();
		} catch (Exception e) {
			// If hashing fails, the input itself is returned with characters matching this pattern
			// removed, so the result is then not a digest.
			final String regEx = "[^[a-z][A-Z][0-9][.][_]]";
			result = str.replaceAll(regEx,"" );
		}
		return result;
	}

    /**
     * Creates or overwrites the file. The stream is closed even when the write fails, and the
     * write error still reaches the caller.
     */
    public static void writeFile( File file, byte []bytes ) throws IOException {
    	FileOutputStream fileOutStream = new FileOutputStream( file );
    	try{
    		fileOutStream.write( bytes );
    		fileOutStream.flush();
    	}finally{
    		closeQuietly( fileOutStream );
    	}
    }
}
