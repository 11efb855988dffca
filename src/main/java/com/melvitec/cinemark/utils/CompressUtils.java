/*
 * Compresses and restores data in two pairs. compress and decompress deal in zlib streams through
 * Deflater and Inflater, while gzip and ungzip wrap a UTF-8 string in the gzip format. Each pair
 * reads only its own partner's output, since zlib and gzip headers differ.
 */
package com.melvitec.cinemark.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;

public class CompressUtils {
	
	public static byte[] compress(byte[] data) throws IOException {
		Deflater deflater = new Deflater();
		deflater.setInput(data);

		// The input length is only a starting capacity; the stream grows as output is written.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);

		// finish marks the input as complete; without it deflate keeps waiting for more input and
		// finished never turns true.
		deflater.finish();
		byte[] buffer = new byte[1024];
		while (!deflater.finished()) {
			int count = deflater.deflate(buffer); // number of compressed bytes written to the buffer
			outputStream.write(buffer, 0, count);   
		}
		// Frees the deflater's native memory.
		deflater.end();
		outputStream.close();
		return outputStream.toByteArray();
	}

	public static byte[] decompress(byte[] data) throws IOException, DataFormatException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
		byte[] buffer = new byte[1024];
		while (!inflater.finished()) {
			int count = inflater.inflate(buffer);
			outputStream.write(buffer, 0, count);
		}
		// end releases the native memory held by the inflater.
		inflater.end();
		outputStream.close();
		return outputStream.toByteArray();
	}

	public static String ungzip(byte[] gzipped) throws Exception {
		GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(gzipped));
		Reader reader = new InputStreamReader(gzipInputStream, Charset.forName("UTF-8"));
		StringWriter stringWriter = new StringWriter();

		char[] buffer = new char[1024];
		int bytesRead;

		// read returns -1 at the end of the stream, which ends the loop.
		while ((bytesRead = reader.read(buffer)) > 0) {
			stringWriter.write(buffer, 0, bytesRead);
		}		
		// Closing the reader closes the gzip stream and frees its inflater.
		reader.close();
		return stringWriter.toString();
	}
	
	public static byte[] gzip(String payload) throws Exception {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
 		OutputStreamWriter writer = new OutputStreamWriter(gzipOutputStream, Charset.forName("UTF-8"));
 		writer.write(payload);
 		// Closing flushes the writer and writes the gzip trailer; reading the byte array before
 		// this would give an incomplete stream.
 		writer.close();
 		return byteArrayOutputStream.toByteArray();
	}
	
}
