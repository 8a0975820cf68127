/*
 * Deflates a byte array, or a string encoded with a named charset, into a new array using default
 * Deflater settings. The number of bytes produced is left in a shared static field.
 */
package com.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.Deflater;

import lombok.SneakyThrows;

public class Compressor{
	/**
	 * Static and reset on each call, so concurrent compress calls overwrite each other's count.
	 */
	public static int compressedLength = 0;
	public static byte[] compressString(String input , String charset) throws UnsupportedEncodingException{
		// Null or empty input gives null, not an empty array.
		byte[] bytes = StreamUtil.isEmpty(input) ? null : input.getBytes(charset);
		return compress(bytes);
	}
	
	@SneakyThrows
	public static byte[] compress(byte[] input){
		byte[] output = null;
		if(null != input && input.length > 0){
			
			Deflater compressor = new Deflater();
			compressor.setInput(input);
			compressor.finish();
			
			byte[] buffer = new byte[1024 * 8];
			compressedLength = 0;
			ByteArrayOutputStream bo = null;
			try{
				bo = new ByteArrayOutputStream();
				// Drains the deflater 8 KB at a time until finished reports that all compressed
				// output has been taken.
				while(!compressor.finished()){
					int count = compressor.deflate(buffer);
					compressedLength += count;
					bo.write(buffer, 0, count);
				}
				compressor.end();
			}finally{
				if(null != bo){
					bo.close();
				}
			}
			output = bo.toByteArray();
		}
		return output;
	}
}
