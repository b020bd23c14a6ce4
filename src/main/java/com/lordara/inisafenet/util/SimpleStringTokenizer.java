/*
 * Splits a string on a literal, possibly multi-character delimiter string, keeping empty tokens
 * between adjacent delimiters. nextToken, nextToken(String) and the hasMoreTokens checks share one
 * cursor, position, that only moves forward, so the delimiter may change between calls. countToken
 * and hasTokenth instead scan from the start each time and leave the cursor alone.
 */
package com.lordara.inisafenet.util;

/**
 * Simple StringTokenizer,
 */
public class SimpleStringTokenizer
{
    /**
     * Both source and delimiter must be non-null, since the constructor reads their lengths at
     * once.
     */
    private String delimiter = null;
    private int delimiterLength = 0;
    private String source = null;
    private int sourceLength = 0;
    /**
     * Index of the first character not yet returned by nextToken; reaches sourceLength once the
     * last token is consumed.
     */
    private int position = 0;
    private boolean closed = false;

    /**
     * Constructor 
     * @param source	a string to parse.
     * @param delimiter	delimiter.
     */
    public SimpleStringTokenizer(String source, String delimiter)
    {
        
	this.source = source;
	sourceLength = source.length();

	this.delimiter = delimiter;
	delimiterLength = delimiter.length();
    }
    
    static public void main ( String [] args) throws Exception
	{
	    
	    SimpleStringTokenizer simplestringtokenizer =
		new SimpleStringTokenizer ("0181927$서울$0039$demoUser$20040522201207$000036$$998$에러$10149474$5070928709212614031", "$");

	    System.out.println("countTokens:["+simplestringtokenizer.countToken()+"]" );
	    
	    int i = 0;
	    
	    while ( simplestringtokenizer.hasMoreTokensX() ){

		System.out.println("["+i+"]["+simplestringtokenizer.nextToken()+"]" );
		i++;
	    }
	    
	}
    
    /** 
     * Returns Token count.
     * @return	token count.
     */
    public int countToken()
    {
	int delimiterLength = delimiter.length();
	int startIndex = 0;
	int index;
	int count = 0;

	// Counts delimiters, then adds one only if text follows the last one: "a$$b" gives 2+1=3,
	// "a$b$" gives 2, and "" gives 0.
	while ((index = source.indexOf(delimiter, startIndex)) != -1)
	{
	    count++;
	    startIndex = index + delimiterLength;
	}

	if (startIndex < sourceLength)
	{
	    count++;
	}
	
	return count;
    }

    /**
     * Returns true if tokens before last delimiter
     * @return true or false
     */
    public boolean hasMoreElements()
    {
	return hasMoreTokens();
    }

    /**
     * Returns true if tokens before last delimiter
     * @return true or false
     */
    public boolean hasMoreTokens()
    {

	int index;
	// True while a delimiter remains or unread text follows the cursor, which matches countToken's
	// rule for a trailing delimiter.
	if ((index = source.indexOf(delimiter, position)) >= 0)
	{
	    return true;
	}

	else
	{
	    return position < sourceLength;
	}
    }

    /** 
     * have additional nTokens 
     * @return true or false
     */
    public boolean hasMoreTokensX()
    {
	// Same test as hasMoreTokens.
	int index;
	
	if ((index = source.indexOf(delimiter, position)) >= 0) 
	{
	    return true;
	} 
	else {
	    
	    return position < sourceLength;
	}
    }
    
    /** token이 count 번째 존재 하는지 Check.
     *
     * @param count	number
     * @return	token
     */
    public String hasTokenth( int count) throws Exception
	{
	    // Skips count delimiters from the start of source, then returns the text up to the next
	    // one or the end; with the main string, count 6 lands between "$$" and returns "".
	    int startIndex = 0;
	    int index;
	    String retString = null;
	    
	    int i = 0;
	    while ( i<count )
		{
		    // Fewer than count delimiters means no such token, so an exception is thrown rather
		    // than returning null.
		    if ((index = source.indexOf(delimiter, startIndex)) == -1) 
			{
			    throw new Exception("count out of bound");
			}
		    
		    startIndex = index + delimiterLength;
		    
		    i++;
		}
	    
	    // After a trailing delimiter this yields "": "a$b$" with count 2 returns an empty string.
	    if ((index = source.indexOf(delimiter, startIndex)) == -1) 
		{	    
		    retString = source.substring( startIndex , sourceLength );
		}
	    else
		{
		    if ( index == startIndex )
			{
			retString = "";
			}
		    else{
			retString = source.substring( startIndex , index );
		    }
		}
	    
	    return retString;
	}
    
   /** token이 count 번째 존재 하는지 Check.
     *
     * @param count	number
     * @return	token
     */
    public String hasTokenth( int count,String del) throws Exception
	{
	    // Same as the single-argument version, but using del instead of the constructor delimiter.
	    int delLength = 0;
	    int startIndex = 0;
	    int index;
	    String retString = null;
	    
	    delLength = del.length();
	    
	    int i = 0;
	    while ( i < count )
		{
		    if ((index = source.indexOf(del, startIndex)) == -1) 
			{
			    throw new Exception("count out of bound");
			}
		    
		    startIndex = index + delLength;
		    
		    i++;
		}
	    
	    if ((index = source.indexOf(del, startIndex)) == -1) 
		{	    
		    retString = source.substring( startIndex , sourceLength );
		}
	    else
		{
		    if ( index == startIndex )
			{
			retString = "";
			}
		    else{
			retString = source.substring( startIndex , index );
		    }
		}
	    
	    return retString;
	}

    /**
     * Returns tokens
     *
     * @return tokens
     */
    public String nextToken()
    {
	int index;
	// A delimiter exactly at the cursor gives an empty token and moves past it, which is how
	// "a$$b" produces a "" token.
	if ((index = source.indexOf(delimiter, position)) == position)
	{
	    position = position + delimiterLength;
	    return(new String(""));
	}

	else if (index == -1)
	{
	    // With no delimiter left the rest is returned and the cursor parks at the end; calling
	    // again there returns "".
	    String tmp = source.substring( position, sourceLength);
	    position = sourceLength;
	    return tmp;
	}

	else
	{
	    String tmp = source.substring(position, index);
	    position = index + delimiterLength;
	    return tmp;
	}
    }

    
    /**
     * Returns tokens
     *
     * @return tokens
     */
    public String nextToken(String del)
    {
	int delLength = 0;
	delLength = del.length();
	
	int index;
	// Uses del only for this call; the cursor it moves is the same one nextToken() uses.
	if ((index = source.indexOf(del, position)) == position)
	{
	    position = position + delLength;
	    return(new String(""));
	}

	else if (index == -1)
	{
	    String tmp = source.substring( position, sourceLength);
	    position = sourceLength;

	    return tmp;
	}

	else
	{
	    String tmp = source.substring(position, index);
	    position = index + delLength;
	    
	    return tmp;
	}
    }



}//end of SimpleStringTokenizer
