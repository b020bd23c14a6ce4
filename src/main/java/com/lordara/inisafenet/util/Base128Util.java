/*
 * Turns arbitrary bytes into a stream of 7-bit symbols offset by 0x2E, and back again. encode
 * splits the input into 7-byte groups and spreads each group's 56 bits over 8 output bytes of 7
 * bits each. It pads to whole 8-byte blocks with 0x2E and writes the input length into a two-byte
 * header. decode reads that header, regroups every 8 symbols into 7 bytes, and keeps only as many
 * bytes as the header states. main round-trips a sample string and prints the encoded form through
 * Hex.dumpHex.
 */
package com.lordara.inisafenet.util;

/**
 * Base 128 
 * 
 */
public class Base128Util {

	public static byte[] decode(byte inData[]) {
		
		// Holds one group's bits, one bit per element: 8 symbols of 7 bits each, 56 in all.
		byte[] temp = new byte[7*8];
		
		// Base 128 : Offset = 2byte
		final int headerSize = 2;
		int inputSize = inData.length;
				
		//Input Data Size = High byte(inData[0]) + Low byte(inData[1]) 
		int vInt     = (inData[0]<0) ? 256+inData[0] : inData[0];
		int vInt_v1  = (inData[1]<0) ? 256+inData[1] : inData[1];
				
		// The header carries the length as two 7-bit digits, e.g. 0x2E,0x38 gives (0<<7)+(0x38-46)
		// = 10 bytes.
		int outputSize = ((vInt-46)<<7)+(vInt_v1-46);
		byte[] retData = new byte[outputSize];
		
		// Starts at -1 because each write pre-increments, so the first byte lands at index 0.
		int idx = -1;//for decoding
		
		for(int j=0, base128Idx=0 ;j<inputSize; j++)	{
			
			if ( j < headerSize ) continue;
		
			//Bit extraction
			temp[base128Idx+0] = (byte)(((inData[j]-46)&0x40)>>0x06);
			temp[base128Idx+1] = (byte)(((inData[j]-46)&0x20)>>0x05);
			temp[base128Idx+2] = (byte)(((inData[j]-46)&0x10)>>0x04);
			temp[base128Idx+3] = (byte)(((inData[j]-46)&0x08)>>0x03);
			temp[base128Idx+4] = (byte)(((inData[j]-46)&0x04)>>0x02);
			temp[base128Idx+5] = (byte)(((inData[j]-46)&0x02)>>0x01);
			temp[base128Idx+6] = (byte)((inData[j]-46)&0x01);     

			base128Idx += 7;
			
			// True at j=9, 17, 25 and so on, i.e. after every eighth symbol past the header, when
			// the buffer holds a full 56 bits.
			if(((j-1)%8)==0 && j != 0x02)	{
				// Each output byte takes 8 consecutive bits, most significant first. The empty
				// catch absorbs the index error raised once idx reaches outputSize, so padding
				// symbols in the last block add no bytes.
				for(int k=0, base256Loop=0 ; k<7 && outputSize > idx; k++)	{
					idx += 1 ;
					try {
						retData[idx] = (byte)((((((((temp[base256Loop+0]&0x01)<<1
								|(temp[base256Loop+1]&0x01))<<1
								|(temp[base256Loop+2]&0x01))<<1
								|(temp[base256Loop+3]&0x01))<<1
								|(temp[base256Loop+4]&0x01))<<1
								|(temp[base256Loop+5]&0x01))<<1
								|(temp[base256Loop+6]&0x01))<<1
								|(temp[base256Loop+7]&0x01));
						 
					}catch(Exception e) {
					}
							
					base256Loop += 8;	
				}//for
				
				base128Idx=0;	//Reset index
			}//if
			
		}//for
		
		// Converts bits left in the buffer when the symbols ended before completing a group of
		// eight.
		if ( idx < outputSize )	{
			for(int k=0, base256Loop=0 ; k<7 && outputSize > idx; k++)	{
				idx += 1 ;
				try {
					retData[idx] = (byte)((((((((temp[base256Loop+0]&0x01)<<1
							|(temp[base256Loop+1]&0x01))<<1
							|(temp[base256Loop+2]&0x01))<<1
							|(temp[base256Loop+3]&0x01))<<1
							|(temp[base256Loop+4]&0x01))<<1
							|(temp[base256Loop+5]&0x01))<<1
							|(temp[base256Loop+6]&0x01))<<1
							|(temp[base256Loop+7]&0x01));
				}catch(Exception e) {
				}
						
				base256Loop += 8;	
			}//for
		}//if
		
		 return retData;
	}//func
	

	public static byte[] encode(byte[] file) {

		byte[] temp = new byte[7*8];
		
		// Base 128, Data Byte size:2byte
		final int headerSize = 2;
		
		int inputSize = file.length;
		
		int tempBuf  = inputSize;
		// Encoded body size is 8 symbols per full group of 7 bytes, plus 8 for any partial group;
		// e.g. 10 bytes gives 8+8 = 16, and blockByteSize becomes 18 with the header.
		int tempBuf_ = ((((tempBuf/7)<<3)+((tempBuf%7)!=0? 8:0)));
		int blockByteSize = (tempBuf < tempBuf_)? tempBuf_ + headerSize : tempBuf;
		
		// The array is one element longer than blockByteSize, and the padding loop fills only up
		// to index blockByteSize-1. With empty input blockByteSize is 0, so the header write at
		// index 1 throws ArrayIndexOutOfBoundsException.
		byte[] retData =  new byte[blockByteSize+1];
		
		
		// Starts at 1 so the pre-incremented writes begin at index 2, right after the header.
		int idx = 1; 
		
		for(int i=0, base128Idx=0 ;i<inputSize; i++)	{
			
			//Bit extraction
			temp[base128Idx+0] = (byte)((file[i] & 0x80) >> 0x07);
			temp[base128Idx+1] = (byte)(((file[i]<<1) & 0x80) >> 0x07);
			temp[base128Idx+2] = (byte)(((file[i]<<2) & 0x80) >> 0x07);
			temp[base128Idx+3] = (byte)(((file[i]<<3) & 0x80) >> 0x07);
			temp[base128Idx+4] = (byte)(((file[i]<<4) & 0x80) >> 0x07);
			temp[base128Idx+5] = (byte)(((file[i]<<5) & 0x80) >> 0x07);
			temp[base128Idx+6] = (byte)(((file[i]<<6) & 0x80) >> 0x07);
			temp[base128Idx+7] = (byte)(((file[i]<<7) & 0x80) >> 0x07);

			base128Idx += 8;
			// Flushes after every seventh input byte, when 56 bits are buffered.
			if((i+1)%7==0 && i!=0x00)	{
				
				for(int j=0, base256Loop=0 ; j<(8) ;j++)	{
					idx += 1;
					retData[idx] = (byte)((((((((temp[base256Loop+0]&0x01)<<1
							|(temp[base256Loop+1]&0x01))<<1
							|(temp[base256Loop+2]&0x01))<<1
							|(temp[base256Loop+3]&0x01))<<1
							|(temp[base256Loop+4]&0x01))<<1
							|(temp[base256Loop+5]&0x01))<<1
							|(temp[base256Loop+6]&0x01))
							+0x2E );
	
					// Each symbol takes the next 7 bits, and then 0x2E is added.
					base256Loop += 7;	
				}//for
				
				base128Idx=0;	//Reset index
			}//if
			
		}//for
		
		
		if(inputSize%7!=0x00)	{
			// Bits in the trailing partial group, 8 per leftover byte.
			tempBuf_ = ((inputSize-(inputSize/7*7))<<3);//Remaining bits
			
			//Clear the unused part of the bit buffer
			for(int k=tempBuf_ ; k<56; k++)	{
				temp[k] = (byte)0x00;
			}
			
			//Extract encoded stream buffer to remain data stream
			int cnt_A = tempBuf_ / 7;
			int mod = (tempBuf_ % 7);
			// Rounds up, so r leftover bytes give r+1 symbols; e.g. 3 bytes give 24 bits, which
			// become 4 symbols, the last with zero-filled low bits.
			int cnt = ((mod!=0)? cnt_A+1 : cnt_A );
			
			for(int j=0, base256Loop=0 ; j<cnt ;j++)	{
				idx += 1;
				retData[idx] = (byte)((((((((temp[base256Loop+0]&0x01)<<1
						|(temp[base256Loop+1]&0x01))<<1
						|(temp[base256Loop+2]&0x01))<<1
						|(temp[base256Loop+3]&0x01))<<1
						|(temp[base256Loop+4]&0x01))<<1
						|(temp[base256Loop+5]&0x01))<<1
						|(temp[base256Loop+6]&0x01))
						+0x2E );
						
				base256Loop += 7;
				
			}//for	
	    }//if
		

        // Fills the rest of the last 8-symbol block with 0x2E, the encoding of zero; e.g. for 10
        // input bytes idx is 13 here, so 4 padding bytes go to indexes 14..17.
        int tmpDff = blockByteSize - (idx + 1);
		byte tmpTxt = 0x2E;
		for(int k=0 ; k<tmpDff; k++)	{
			idx += 1;
			retData[idx] = tmpTxt;
		}//for
		
		//Encoding result store in array structure
		retData[0] = (byte)(((inputSize>>7)&0x7F)+0x2E);//High byte
		retData[1] = (byte)((inputSize&0x7F)+0x2E);		//Low byte
		
		return retData;
	}//func
	

	public static void main(String[] args) {

		String strData = "LORDARA test 1234567890 ABCDEFGHI test test sample vv           INISAFENET" ;
		
		byte encbuf[] = encode(strData.getBytes());

		System.out.println(" dumpHex [" + Hex.dumpHex(encbuf) + "]");
		
		byte decbuf[] = decode(encbuf);

		System.out.println(" decode [" + new String(decbuf) + "]");
		
		
	}

}
