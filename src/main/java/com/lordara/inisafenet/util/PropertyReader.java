package com.lordara.inisafenet.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Properties파일을 읽기 위한 class.
 *
 */
public class PropertyReader
{
	/**
	 * Properties파일의 key에 해당하는 값을 알아낸다. 
	 * @param filename  읽고싶은 파일 이름.
	 * @param key Properties파일안의 key string. 
	 * @return key에 해당하는 value string. 
	 * @throws java.io.IOException	 
	 */
	public String getProperty(String filename, String key) throws IOException
	{
		Properties prop = null;
		String value = null;

		prop = loadProperty(filename);
		value = prop.getProperty(key);				
		
		return value;
	}

	/**
	 * Properties파일의 key에 해당하는 값을 알아낸다. 
	 * @param filename  읽고싶은 파일 이름.
	 * @param key Properties파일안의 key string.
	 * @param defaultValue default value.
	 * @return key에 해당하는 value string. 
	 */
	public String getProperty(String filename, String key, String defaultValue) throws Exception
	{
		String value = null;		
				
		// The file is read again on every call. A missing or unreadable file still throws; only an
		// absent key gives defaultValue.
		value = getProperty(filename, key);
		
		if ( value == null )
			return defaultValue;
		else
			return value;
	}

	/**
	 * Properties파일을 어플리케이션안으로 읽어들인다.
	 * @param filename 읽고싶은 파일 이름. 
	 * @return Properties객체.
	 * @throws java.io.IOException
	 * 
	 */
	public Properties loadProperty(String filename) throws IOException
	{
		Properties prop = null;
		FileInputStream inputFileStream = null;
		BufferedInputStream inputStream = null;
		
		try {
				// A relative filename resolves against the process working directory.
				File propertyFile = new File(filename);
				
				inputFileStream = new FileInputStream(propertyFile);
				inputStream = new BufferedInputStream(inputFileStream);
				prop = new Properties();
				
				prop.load(inputStream);
		
		}catch (Exception e) {
			
			e.printStackTrace();
			// The compiler allows rethrowing the caught Exception under the IOException clause
			// because e is never reassigned.
			throw e;
			
		}finally {
		
			try {
					// Closing the buffered wrapper also closes the file stream it wraps. The
					// second check covers a failure before the wrapper was created.
					if ( inputStream != null ) inputStream.close();		
					if ( inputFileStream != null ) inputFileStream.close();		
					
			}catch (Exception ex) {
				}
		
		}

		return prop;

	}


	/**
	 * Properties파일을 어플리케이션안으로 읽어들인다. 
	 * @param filename 읽고싶은 파일 이름. 
	 * @param separator key와 value의 구분자.
	 * @return Properties객체.
	 * @throws java.io.IOException 
	 */
	public Properties loadProperty(String filename, String separator) throws IOException
	{
		INISAFENetFormProperties prop = null;
		FileInputStream inputFileStream = null;
		BufferedInputStream inputStream = null;
		
		try {
				File propertyFile = new File(filename);
				
				inputFileStream = new FileInputStream(propertyFile);	
				inputStream = new BufferedInputStream(inputFileStream);
				
				prop = new INISAFENetFormProperties();

				// Unlike the one-argument overload, failures here propagate without being printed
				// first.
				prop.load(inputStream, separator);

		}finally {
		
			// Each close has its own try, so a failure on the first still lets the second run.
			try {
					if ( inputStream != null ) inputStream.close();		
			}catch (Exception ex) {
				}
			try {
					if ( inputFileStream != null ) inputFileStream.close();		
			}catch (Exception ex) {
				}
		}

		return prop;
	}
	
	/**
	 * Properties에 저장된 key값의 enumeration객체를 구한다. 
	 * @param filename 읽고싶은 파일 이름. 
	 * @return key값 enumeration.
	 * @throws java.io.IOException 
	 */
	public Enumeration propertyNames(String filename) throws IOException
	{
		Properties prop = null;
		Enumeration enu;
		
		try {
				prop = loadProperty(filename);
				enu = prop.propertyNames();

		}catch (Exception e) {
		
			throw e;
		
		}

		return enu;
	}

	
	public static void main(String [] args)
	{
		PropertyReader prop = null;
		Properties iniprop = null;
		
		try {
	
			prop = new PropertyReader();
			// args[0] is the file path. With no argument, ArrayIndexOutOfBoundsException is caught
			// and printed.
			iniprop = prop.loadProperty(args[0]);

			System.out.println(iniprop.toString());

		}catch (Exception e){
			e.printStackTrace();
		}
	
	}
}
