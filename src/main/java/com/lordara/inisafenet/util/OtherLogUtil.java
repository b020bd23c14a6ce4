/*
 * Writes timestamped, level-tagged log lines to a caller-supplied OutputStream, keeping only
 * messages whose level is at or below a configured threshold. The threshold (modeLevel) comes from
 * covertMode; each log call maps its one-letter level to logLevel through covertlog and compares
 * the two. Passing lines are written piece by piece as bracketed time, tab, bracketed level name,
 * tab, message, and optionally a colon and the exception message. The state is held in instance
 * fields, so one instance's threshold applies to every call on it.
 */
package com.lordara.inisafenet.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 로깅 유틸.
 *
 */
public class OtherLogUtil implements Serializable
{
	private byte [] openBracket   = "[".getBytes();
	private byte [] closeBracket  = "]".getBytes();
	private byte [] tab           = "\t".getBytes();
	/**
	 * Taken from the platform at construction, so each line ends with the host's separator; all
	 * pieces are encoded with the default charset.
	 */
	private byte [] lineSeparator = System.getProperty("line.separator").getBytes();
	private byte [] colon         = ":".getBytes();

	private OutputStream output = null;

	private String tag = null;
	private String label = null;
	/**
	 * Defaults to 0, so unless covertMode is called only "e" messages pass the filter.
	 */
	private int modeLevel = 0;

	private int logLevel = 0;

	public OtherLogUtil()
	{
	}

	public OtherLogUtil(OutputStream output)
	{
		this.output = output;
	}

	public OtherLogUtil(String mode, OutputStream output) 
	{
		covertMode(mode);
		this.output = output;
	}

	/**
	 * A mode name other than the five listed leaves modeLevel unchanged.
	 */
	public void covertMode(String mode) 
	{
		if ( mode.equalsIgnoreCase("debug") ) 
		{
			modeLevel = 4;
		} 
		else if ( mode.equalsIgnoreCase("info") ) 
		{
			modeLevel = 3;			
		}
		else if ( mode.equalsIgnoreCase("notice") ) 
		{
			modeLevel = 2;				
		}
		else if ( mode.equalsIgnoreCase("warn") ) 
		{
			modeLevel = 1;					
		}
		else if ( mode.equalsIgnoreCase("error") ) 
		{
			modeLevel = 0;								
		}
	
	}

	public void covertlog(String level) 
	{
		if ( level.equalsIgnoreCase("d") ) 
		{
			logLevel = 4;
		} 
		else if ( level.equalsIgnoreCase("i") ) 
		{
			logLevel = 3;			
		}
		else if ( level.equalsIgnoreCase("v") ) 
		{
			logLevel = 2;				
		}
		else if ( level.equalsIgnoreCase("w") ) 
		{
			logLevel = 1;					
		}
		else if ( level.equalsIgnoreCase("e") ) 
		{
			logLevel = 0;								
		}
	
	}	

   public String getCurrentTime()
	{
		// Pattern "hh" is the 12-hour clock hour, and no AM/PM marker is included.
		SimpleDateFormat formatter = new SimpleDateFormat ( "yyyy-MM-dd hh:mm ss" ); 

		Date currentTime = new Date ( );   

		String curTime = formatter.format ( currentTime );

		return curTime;
	}

	public String getLogLevel(String level)
	{
		String logStr = null;

		if ( level.equalsIgnoreCase("d") ) 
		{
			logLevel = 4;
			logStr = "[DEBUG]";
		} 
		else if ( level.equalsIgnoreCase("i") ) 
		{
			logLevel = 3;
			logStr = "[INFO]";			
		}
		else if ( level.equalsIgnoreCase("v") ) 
		{
			// The letter "v" maps to the NOTICE name and to level 2.
			logLevel = 2;
			logStr = "[NOTICE]";				
		}
		else if ( level.equalsIgnoreCase("e") ) 
		{
			logLevel = 0;		
			logStr = "[ERROR]";													
		}
		else if ( level.equalsIgnoreCase("w") ) 
		{
			logLevel = 1;					
			logStr = "[WARN]";
		}

		return logStr;
	}

	public void log(String level, String message) 
	{
		try 
		{
			covertlog(level);

			// Lower numbers are more severe: with mode "info" (3), a "w" message (1) is written
			// while a "d" message (4) is dropped.
			if ( logLevel <= modeLevel )
			{
				output.write(openBracket);
				output.write(getCurrentTime().getBytes());
				output.write(closeBracket);
				output.write(tab);
				output.write(getLogLevel(level).getBytes());
				output.write(tab);
				output.write(message.getBytes());
				output.write(lineSeparator);
			}			
		}catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void log(String level, String message, Throwable e) 
	{
		try 
		{
			covertlog(level);

			if ( logLevel <= modeLevel )
			{
				output.write(openBracket);
				output.write(getCurrentTime().getBytes());
				output.write(closeBracket);
				output.write(tab);
				output.write(getLogLevel(level).getBytes());
				output.write(tab);
				output.write(message.getBytes());
				output.write(colon);
				// String.valueOf turns a null exception message into the text "null" instead of
				// failing.
				output.write(String.valueOf(e.getMessage()).getBytes());
				output.write(lineSeparator);				
			}			

		} catch (IOException ioe) {
			ioe.printStackTrace();
		}	

	}

}//end of OtherLogUtil
