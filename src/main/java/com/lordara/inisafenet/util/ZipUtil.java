/*
 * Packs a byte array into a run-based format and unpacks it again. zipData stores the input in the
 * data and dataLength fields and resets one marker byte per input byte in checkFlags. It then runs
 * pattern passes in a fixed order; each pass claims runs of still-unclaimed bytes that fit its
 * character set and minimum length, so earlier passes win. zip splits the markers into runs of at
 * most 16 bytes and writes each run as a header byte (class in the high nibble, length minus one
 * in the low nibble) followed, except for blanks, by the bytes packed at 4, 5, 6, 7 or 8 bits
 * each. unZipData reads only its argument and reverses this header by header, while zipData
 * overwrites the fields on every call, so one instance holds only its latest input.
 */
package com.lordara.inisafenet.util;

public class ZipUtil {

	/**
	 * One marker per input byte plus a trailing slot: 48 means unclaimed, and each pattern pass
	 * writes its own code (49 to 57, 65 or 66) over the runs it claims; zip picks each run's
	 * encoding from these codes.
	 */
	private byte[] checkFlags = null;
	/**
	 * The array given to zipData, held by reference, and its length; init, every pass and zip read
	 * these, so they must be set first.
	 */
	private byte[] data = null;
	private int dataLength = 0;

	/**
	 * Round-trip demo: packs a fixed ASCII string, prints the marker count, each packed byte
	 * through Hex.dumpHex, and the unpacked text under the input so the two can be compared.
	 */
	public static void main(String[] args) {
		
		byte[] data = "LORDARA test 1234567890 ABCDEFGHI".getBytes();
		
		ZipUtil cp = new ZipUtil();
		System.out.println("data [" + new String(data) + "]");

		System.out.println(">>>>>>  data   <<<<<<");
		System.out.println("cp.data.length : [" + data.length + "]");

		// zip
		byte zipData[] = cp.zipData(data);

		System.out.println(">>>>>>  check   <<<<<<");
		// checkFlags exists only after zipData has run, and its length is one more than the
		// input's.
		System.out.println("cp.check.length : [" + cp.checkFlags.length + "]");

		System.out.println(">>>>>>  zipData   <<<<<<");
		System.out.println("zipData.length : [" + zipData.length + "]");

		for (int i = 0; i <= zipData.length - 1; i++) {
			System.out.println("zipData dumpHex["+i+"] : ["
					+ Hex.dumpHex(zipData[i]) + "]");
		}

		// unzip
		byte unzipData[] = cp.unZipData(zipData);

		System.out.println(">>>>>>  unZipData   <<<<<<");
		System.out.println("unZipData.length : [" + unzipData.length + "]");

		System.out.println("data      [" + new String(data) + "]");
		System.out.println("unZipData [" + new String(unzipData) + "]");
	}

	/**
	 * Marks runs of at least six unclaimed bytes from A-Z, a-z, 0-9, space and '-' with 51, which
	 * zip packs as 6-bit codes under header 0x30. It runs after the blank, numeric, lowercase and
	 * uppercase passes, so it only sees bytes they left.
	 */
	public int SetAlphaNumericCasePattern() {
		// count is the current run length and countSwitch is 1 while a run is open; start and end
		// bound the run, and end is written only from the run's second byte on.
		int count = 0;
		int countSwitch = 0;
		int i = 0;
		int start = 0, end = 0;

		for (i = 0; i < dataLength; i++) {
			if ((data[i] >= 65 && data[i] <= 90)
					|| (data[i] >= 97 && data[i] <= 122)
					|| (data[i] >= 48 && data[i] <= 57) || data[i] == 0x20
					|| data[i] == 0x2d) { // A~Z | a~z | 0~9 | ' ' | '-'
				// A byte that an earlier pass already claimed does not extend the run; it falls
				// through and closes the run like any non-matching byte.
				if (checkFlags[i] == 48) {
					if (countSwitch == 0) {
						start = i;
						count = 1;
						countSwitch = 1;
					} else {
						count++;
						end = i;
					}
					continue;
				}
			}
			// not pattern
			if (count >= 6 && countSwitch == 1) {
				// A run closed by a non-matching byte is claimed only if it reached six bytes;
				// e.g. six letters at 10 to 15 followed by '.' give start 10 and end 15, and those
				// six markers become 51.
				SetCheckFlag(start, end, 51);
			} else {
				// Shorter runs are dropped. After a claim count is left as is, but the next run
				// start sets it back to 1 and countSwitch gates every use.
				count = 0; // reset
			}
			countSwitch = 0;
			start = 0;
			end = 0;
		}
		
		// case end
		if (count >= 6 && countSwitch == 1) {
			// A run still open when the data ends has no closing byte, so it is flushed here.
			SetCheckFlag(start, end, 51);
		}
		
		return 0;
	}

	/**
	 * Same run scan as SetAlphaNumericCasePattern with a six-byte minimum and code 57, which zip
	 * stores as 6-bit offsets from 0x80 under header 0x90.
	 */
	public int SetBinaryFrontPattern() {
		int count = 0;
		int countSwitch = 0;
		int i = 0;
		int start = 0, end = 0;

		for (i = 0; i < dataLength; i++) {
			if ((data[i] >= 128 && data[i] <= 191) && checkFlags[i] == 48) { // 0x80 ~ 0xbf
				if (countSwitch == 0) {
					start = i;
					count = 1;
					countSwitch = 1;
				} else {
					count++;
					end = i;
				}
				continue;
			}

			// case same pattern end
			if (count >= 6 && countSwitch == 1) {

				SetCheckFlag(start, end, 57);
			} else {
				count = 0;
			}
			countSwitch = 0;
			start = 0;
			end = 0;
		}

		return 0;
	}

	/**
	 * Same run scan with a seven-byte minimum and code 66; zip writes such runs as 7-bit offsets
	 * from 0x80 under header 0xb0, at most 14 bytes per run.
	 */
	public int SetBinaryPattern() {
		int count = 0;
		int countSwitch = 0;
		int i = 0;
		int start = 0, end = 0;

		for (i = 0; i < dataLength; i++) {
			if (data[i] >= 128 && data[i] <= 255 && checkFlags[i] == 48) {
				if (countSwitch == 0) {
					start = i;
					count = 1;
					countSwitch = 1;
				} else {
					count++;
					end = i;
				}
				continue;
			}

			// case same pattern end
			if (count >= 7 && countSwitch == 1) {

				SetCheckFlag(start, end, 66);
			} else {
				count = 0; // reset
			}
			countSwitch = 0;
			start = 0;
			end = 0;
		}
		
		// case end
		if (count >= 7 && countSwitch == 1) {
			
			SetCheckFlag(start, end, 66);
		}
		return 0;
	}

	/**
	 * Same run scan with a six-byte minimum and code 65, which zip stores as 6-bit offsets from
	 * 0xc0 under header 0xa0.
	 */
	public int SetBinaryTailPattern() {
		int count = 0;
		int countSwitch = 0;
		int i = 0;
		int start = 0, end = 0;

		for (i = 0; i < dataLength; i++) {
			if ((data[i] >= 191 && data[i] <= 255) && checkFlags[i] == 48) { // 0xbf ~ 0xff
				if (countSwitch == 0) {
					start = i;
					count = 1;
					countSwitch = 1;
				} else {
					count++;
					end = i;
				}
				continue;
			}

			// case same pattern end
			if (count >= 6 && countSwitch == 1) {

				SetCheckFlag(start, end, 65);
			} else {
				count = 0; // reset
			}
			countSwitch = 0;
			start = 0;
			end = 0;
		}
		
		// case end
		if (count >= 6 && countSwitch == 1) {
			
			SetCheckFlag(start, end, 65);
		}

		return 0;
	}

	/**
	 * First pass that zipData runs: marks runs of spaces with 49, which zip writes as a lone
	 * header byte (0x10 plus length minus one) with no payload. Returns -1 when there is no data
	 * and 0 otherwise.
	 */
	public int SetBlankPattern() {
		int count = 0;
		int countSwitch = 0;
		int i = 0;
		int start = 0, end = 0;

		if (data == null || dataLength <= 0) {
			return -1;
		}

		for (i = 0; i < dataLength; i++) {
			// blank
			if (data[i] == 32 && checkFlags[i] == 48) {
				if (countSwitch == 0) {
					start = i;
					count = 1;
					countSwitch = 1;
				} else {
					count++;
					end = i;
				}
				continue;
			}

			// case same pattern end
			if (count > 0 && countSwitch == 1) {

				// Because end is written only from the second space on, a lone space at index 5
				// gives SetCheckFlag(5, 0, 49), which marks nothing, while spaces at 5 and 6 give
				// (5, 6) and both are marked; a lone space at index 0 is marked because start and
				// end are both 0.
				SetCheckFlag(start, end, 49);

			} else {
				count = 0; // reset
			}
			countSwitch = 0;
			start = 0;
			end = 0;
		}
		
		// case end
		if (count >= 2 && countSwitch == 1) {
			
			// At the end of the data the flush needs at least two spaces.
			SetCheckFlag(start, end, 49);
		}

		return 0;
	}

	/**
	 * Writes the code into every slot from start to end inclusive; when end is below start nothing
	 * is written. There is no bounds check, and the passes only pass indexes from their own scans,
	 * all below dataLength.
	 */
	public int SetCheckFlag(int start, int end, int flags) {
		for (; start <= end; start++) {
			checkFlags[start] = (byte) flags;
		}
		return 0;
	}

	/**
	 * Runs after the two narrower control passes and before the binary pass. Java bytes are
	 * signed, so the test accepts every unclaimed byte from 0x00 to 0x7F; runs of seven or more
	 * get 54, which zip packs as 7-bit values under header 0x60 in runs of at most 14 bytes.
	 */
	public int SetControlASCIIPattern() {
		int count = 0;
		int countSwitch = 0;
		int i = 0;
		int start = 0, end = 0;

		for (i = 0; i < dataLength; i++) {
			if (data[i] >= 0 && data[i] <= 127 && checkFlags[i] == 48) { // 0x00 ~ 0x7f
				if (countSwitch == 0) {
					start = i;
					count = 1;
					countSwitch = 1;
				} else {
					count++;
					end = i;
				}
				continue;
			}

			// case same pattern end
			if (count >= 7 && countSwitch == 1) {

				SetCheckFlag(start, end, 54);
			} else {
				count = 0; // reset
			}
			countSwitch = 0;
			start = 0;
			end = 0;
		}
		
		// case end
		if (count >= 7 && countSwitch == 1) {
			
			SetCheckFlag(start, end, 54);
		}

		return 0;
	}

	/**
	 * Marks runs of at least six unclaimed bytes from 0x00 to 0x3F with 55; zip stores them as
	 * their own 6-bit values under header 0x70. Digits, space and punctuation that earlier passes
	 * left fall in this range.
	 */
	public int SetControlFrontPattern() {
		int count = 0;
		int countSwitch = 0;
		int i = 0;
		int start = 0, end = 0;

		for (i = 0; i < dataLength; i++) {
			if ((data[i] >= 0 && data[i] <= 63) // 0x00 ~ 0x3f
					&& checkFlags[i] == 48) {
				if (countSwitch == 0) {
					start = i;
					count = 1;
					countSwitch = 1;
				} else {
					count++;
					end = i;
				}
				continue;
			}

			// case same pattern end
			if (count >= 6 && countSwitch == 1) {

				SetCheckFlag(start, end, 55);
			} else {
				count = 0; // reset
			}
			countSwitch = 0;
			start = 0;
			end = 0;
		}
		
		// case end
		if (count >= 6 && countSwitch == 1) {
			
			SetCheckFlag(start, end, 55);
		}

		return 0;
	}

	/**
	 * Marks runs of at least six unclaimed bytes from 0x40 to 0x7F with 56; zip subtracts 0x40 so
	 * that each fits in six bits under header 0x80.
	 */
	public int SetControlTailPattern() {
		int count = 0;
		int countSwitch = 0;
		int i = 0;
		int start = 0, end = 0;

		for (i = 0; i < dataLength; i++) {
			if ((data[i] >= 64 && data[i] <= 127) // 0x40 ~ 0x7f
					&& checkFlags[i] == 48) {
				if (countSwitch == 0) {
					start = i;
					count = 1;
					countSwitch = 1;
				} else {
					count++;
					end = i;
				}
				continue;
			}

			// case same pattern end
			if (count >= 6 && countSwitch == 1) {

				SetCheckFlag(start, end, 56);
			} else {
				count = 0; // reset
			}
			countSwitch = 0;
			start = 0;
			end = 0;
		}
		
		// case end
		if (count >= 6 && countSwitch == 1) {
			
			SetCheckFlag(start, end, 56);
		}

		return 0;
	}

	/**
	 * Marks runs of at least five unclaimed bytes from a-z, space, tab, LF, CR, '-' and '=' with
	 * 52; these 32 symbols are exactly what the 5-bit codes under header 0x40 can hold.
	 */
	public int SetLowerCasePattern() {
		int count = 0;
		int countSwitch = 0;
		int i = 0;
		int start = 0, end = 0;

		for (i = 0; i < dataLength; i++) {
			if (((data[i] >= 97 && data[i] <= 122) || (data[i] == 32)
					|| (data[i] == 9) || (data[i] == 10) || (data[i] == 13)
					|| (data[i] == 45) || (data[i] == 61))
					&& checkFlags[i] == 48) {

				if (countSwitch == 0) {
					start = i;
					count = 1;
					countSwitch = 1;
				} else {
					count++;
					end = i;
				}
				continue;
			}

			// case same pattern end
			if (count >= 5 && countSwitch == 1) {

				SetCheckFlag(start, end, 52);
			} else {
				count = 0; // reset
			}
			countSwitch = 0;
			start = 0;
			end = 0;
		}
		
		// case end
		if (count >= 5 && countSwitch == 1) {
			
			SetCheckFlag(start, end, 52);
		}

		return 0;
	}

	/**
	 * Marks runs of at least four unclaimed bytes from 0-9, space, '-', '=', '#', LF and CR with
	 * 50; these 16 symbols fit the 4-bit codes under header 0x20. It runs right after the blank
	 * pass, so runs of spaces already claimed as blanks split numeric runs.
	 */
	public int SetNumericPattern() {
		int count = 0;
		int countSwitch = 0;
		int i = 0;
		int start = 0, end = 0;

		for (i = 0; i < dataLength; i++) {
			if (((data[i] >= 48 && data[i] <= 57) || (data[i] == 32)
					|| (data[i] == 45) || (data[i] == 61) || (data[i] == 35)
					|| (data[i] == 10) || (data[i] == 13))
					&& checkFlags[i] == 48) {

				if (countSwitch == 0) {
					start = i;
					count = 1;
					countSwitch = 1;
				} else {
					count++;
					end = i;
				}
				continue;
			}

			// case same pattern end
			if (count >= 4 && countSwitch == 1) {

				SetCheckFlag(start, end, 50);
			} else {
				count = 0; // reset
			}
			countSwitch = 0;
			start = 0;
			end = 0;
		}
		
		// case end
		if (count >= 4 && countSwitch == 1) {
			
			SetCheckFlag(start, end, 50);
		}

		return 0;
	}

	/**
	 * Marks runs of at least five unclaimed bytes from this set with 53, which zip packs as 5-bit
	 * codes under header 0x50, using the same codes 26 to 31 as the lowercase table.
	 */
	public int SetUpperCasePattern() {
		int count = 0;
		int countSwitch = 0;
		int i = 0;
		int start = 0, end = 0;

		for (i = 0; i < dataLength; i++) {

			if (((data[i] >= 65 && data[i] < 90) || (data[i] == 32)
					|| (data[i] == 9) || (data[i] == 10) || (data[i] == 13)
					|| (data[i] == 45) || (data[i] == 61))
					&& checkFlags[i] == 48) {

				if (countSwitch == 0) {
					start = i;
					count = 1;
					countSwitch = 1;
				} else {
					count++;
					end = i;
				}
				continue;
			}

			// case same pattern end
			if (count >= 5 && countSwitch == 1) {

				SetCheckFlag(start, end, 53);
			} else {
				count = 0; // reset
			}
			countSwitch = 0;
			start = 0;
			end = 0;
		}
		
		// case end
		if (count >= 5 && countSwitch == 1) {
			
			SetCheckFlag(start, end, 53);
		}

		return 0;
	}

	/**
	 * Must run before any pattern pass: it sizes checkFlags to dataLength plus one and sets each
	 * data slot to 0x30, the 48 that the passes read as unclaimed, so every zipData call starts
	 * from fresh markers. The extra last slot is set to 0.
	 */
	public void init() {
		checkFlags = new byte[dataLength + 1];

		for (int i = 0; i <= dataLength - 1; i++) {
			checkFlags[i] = 0x30;
		}
		checkFlags[dataLength] = '\0';
	}

	/**
	 * Decodes the format that zip writes using only its argument, never the instance fields. For
	 * each header the high nibble selects a table and the low nibble plus one gives the number of
	 * output bytes; for each class other than blank, it spreads loop + 1 input bytes into single
	 * bits and then reads that many values at the class's width, most significant bit first.
	 */
	public byte[] unZipData(byte[] zipdata) {
		// A header covers at most 16 output bytes and each payload byte carries at least one of
		// them, so 16 output bytes per input byte is an upper bound; the result is trimmed to
		// workingpos at the end.
		byte unzip[] = new byte[zipdata.length * 16];
		byte tmpData[];
		byte value[];
		int loop = 0;
		int flag = 0;
		int i = 0;
		int j = 0;
		int k = 0;
		int l = 0;
		int s = 0;
		int s2 = 0;
		int workingpos = 0;

		for (i = 0, s = zipdata.length; i < s; i++)
		{
			flag = (zipdata[i] & 0xf0); // 상위 4bit flag
			loop = (zipdata[i] & 0x0f); // 하위 4bit 반복횟수에 대한 Loop

			// Rebuilt for each header: tmpData holds one entry per expanded bit and value one
			// entry per decoded byte; at most 16 bytes, which is 128 bits, are expanded per
			// header.
			tmpData = new byte[9608];
			value = new byte[100];

			if (flag == 0x10) // Blank
			{
				// Blank runs carry no payload, so i stays on the header and the for loop moves on
				// to the next byte.
				for (k = 0; k <= loop; k++) {
					unzip[workingpos] = 32;
					workingpos++;
				}
			} else if (flag == 0x20) // Numeric : 4 bit
			{
				// Moves i to the first payload byte; the decoding loop below advances it once per
				// byte it starts, and the trailing i-- leaves it on the last payload byte so the
				// for loop lands on the next header.
				i++;
				j = 0;
				k = 0;
				// Expands loop + 1 bytes, enough for any class since no value is wider than eight
				// bits. Each bit is shifted into position 7, masked and sign-shifted down, so a
				// set bit is stored as -1 and a clear one as 0, and the later & 0x01 turns -1 into
				// 1. A read past the end of zipdata throws ArrayIndexOutOfBoundsException, which
				// the empty catch discards, so that bit stays 0.
				do {
					k++;
					for (l = 0; l < 8; l++) {
						try {
							tmpData[j] = (byte) ((byte) (zipdata[i + k - 1] << l & 0x80) >> 7);
						} catch (Exception e) {
						}
						j++;
					}
				} while (k < loop + 1);

				j = 0;
				k = 0;
				for (s2 = 0; s2 <= loop; s2++) {

					value[k] = 0;
					for (l = 0; l < 4; l++) {
						value[k] = (byte) (value[k] << 1);
						value[k] = (byte) (value[k] | tmpData[j] & 0x01);

						// j % 8 == 0 marks the first bit of a new byte; e.g. four digits under
						// header 0x23 use bits 0 to 15, so i steps at j = 0 and j = 8 to two past
						// the first payload byte, and i-- then leaves it on the second.
						if (j % 8 == 0) {
							i++;
						}
						j++;
					}
					unzip[workingpos] = value[k];

					// 10진수 데이터일 경우 숫자 0~9
					if ((unzip[workingpos] >= 0x00) && (unzip[workingpos] <= 0x09)) {
						unzip[workingpos] += '0';
					} else {
						if (unzip[workingpos] == 0x0A)
							unzip[workingpos] = ' ';
						if (unzip[workingpos] == 0x0B)
							unzip[workingpos] = '-';
						if (unzip[workingpos] == 0x0C)
							unzip[workingpos] = '=';
						if (unzip[workingpos] == 0x0D)
							unzip[workingpos] = '#';
						if (unzip[workingpos] == 0x0E)
							unzip[workingpos] = '\n';
						if (unzip[workingpos] == 0x0F)
							unzip[workingpos] = '\r';
					}
					k++;
					workingpos++;
				}
				i--;
			} else if (flag == 0x30) // Alphanumeric : 6 bit
			{
				i++;
				j = 0;
				k = 0;
				do {
					k++;
					for (l = 0; l < 8; l++) {
						try {
							tmpData[j] = (byte) ((byte) (zipdata[i + k - 1] << l & 0x80) >> 7);
						} catch (Exception e) {
						}
						j++;
					}
				} while (k < loop + 1);

				j = 0;
				k = 0;
				for (s2 = 0; s2 <= loop; s2++) {

					value[k] = 0;
					for (l = 0; l < 6; l++) {
						value[k] = (byte) (value[k] << 1);
						value[k] = (byte) (value[k] | tmpData[j] & 0x01);

						if (j % 8 == 0) {
							i++;
						}
						j++;
					}
					unzip[workingpos] = value[k];

					// 영숫자 데이터일 경우 A~Z, a~z, 0~9
					if ((unzip[workingpos] >= 0x00) && (unzip[workingpos] < 0x1A)) {
						unzip[workingpos] += 'A';
					} else {
						if ((unzip[workingpos] >= 0x1A) && (unzip[workingpos] < 0x34)) {
							unzip[workingpos] += 'a' - 0x1A;
						} else {
							if ((unzip[workingpos] >= 0x34)
									&& (unzip[workingpos] < 0x3E)) {
								unzip[workingpos] += '0' - 0x34;
							} else {
								if (unzip[workingpos] == 0x3E)
									unzip[workingpos] = ' ';
								if (unzip[workingpos] == 0x3F)
									unzip[workingpos] = '-';
							}
						}
					}
					k++;
					workingpos++;
				}
				i--;
			} else if (flag == 0x40) // Lowercase : 5 bit
			{
				i++;
				j = 0;
				k = 0;
				do {
					k++;
					for (l = 0; l < 8; l++) {
						try {
							tmpData[j] = (byte) ((byte) (zipdata[i + k - 1] << l & 0x80) >> 7);
						} catch (Exception e) {
						}
						j++;
					}
				} while (k < loop + 1);

				j = 0;
				k = 0;
				for (s2 = 0; s2 <= loop; s2++) {

					value[k] = 0;
					for (l = 0; l < 5; l++) {
						value[k] = (byte) (value[k] << 1);
						value[k] = (byte) (value[k] | tmpData[j] & 0x01);

						if (j % 8 == 0) {
							i++;
						}
						j++;
					}
					unzip[workingpos] = value[k];

					// 소문자 데이터일 경우 영문자 a~z
					if ((unzip[workingpos] >= 0x00) && (unzip[workingpos] <= 0x19)) {
						unzip[workingpos] += 'a';
					} else {
						if (unzip[workingpos] == 0x1A)
							unzip[workingpos] = ' ';
						if (unzip[workingpos] == 0x1B)
							unzip[workingpos] = '\t';
						if (unzip[workingpos] == 0x1C)
							unzip[workingpos] = '\n';
						if (unzip[workingpos] == 0x1D)
							unzip[workingpos] = '\r';
						if (unzip[workingpos] == 0x1E)
							unzip[workingpos] = '-';
						if (unzip[workingpos] == 0x1F)
							unzip[workingpos] = '=';
					}
					k++;
					workingpos++;
				}
				i--;
			} else if (flag == 0x50) // Uppercase : 5 bit
			{
				i++;
				j = 0;
				k = 0;
				do {
					k++;
					for (l = 0; l < 8; l++) {
						try {
							tmpData[j] = (byte) ((byte) (zipdata[i + k - 1] << l & 0x80) >> 7);
						} catch (Exception e) {
						}
						j++;
					}
				} while (k < loop + 1);

				j = 0;
				k = 0;
				for (s2 = 0; s2 <= loop; s2++) {

					value[k] = 0;
					for (l = 0; l < 5; l++) {
						value[k] = (byte) (value[k] << 1);
						value[k] = (byte) (value[k] | tmpData[j] & 0x01);

						if (j % 8 == 0) {
							i++;
						}
						j++;
					}
					unzip[workingpos] = value[k];

					// 대문자 데이터일 경우 영문자 A~Z
					if ((unzip[workingpos] >= 0x00) && (unzip[workingpos] <= 0x19)) {
						unzip[workingpos] += 'A';
					} else {
						if (unzip[workingpos] == 0x1A)
							unzip[workingpos] = ' ';
						if (unzip[workingpos] == 0x1B)
							unzip[workingpos] = '\t';
						if (unzip[workingpos] == 0x1C)
							unzip[workingpos] = '\n';
						if (unzip[workingpos] == 0x1D)
							unzip[workingpos] = '\r';
						if (unzip[workingpos] == 0x1E)
							unzip[workingpos] = '-';
						if (unzip[workingpos] == 0x1F)
							unzip[workingpos] = '=';
					}
					k++;
					workingpos++;
				}
				i--;
			} else if (flag == 0x60) // Control ASCII : 7 bit
			{
				i++;
				j = 0;
				k = 0;
				do {
					k++;
					for (l = 0; l < 8; l++) {
						try {
							tmpData[j] = (byte) ((byte) (zipdata[i + k - 1] << l & 0x80) >> 7);
						} catch (Exception e) {
						}
						j++;
					}
				} while (k < loop + 1);

				j = 0;
				k = 0;
				for (s2 = 0; s2 <= loop; s2++) {

					value[k] = 0;
					for (l = 0; l < 7; l++) {
						value[k] = (byte) (value[k] << 1);
						value[k] = (byte) (value[k] | tmpData[j] & 0x01);

						if (j % 8 == 0) {
							i++;
						}
						j++;
					}
					// Seven-bit values are the bytes 0x00 to 0x7F unchanged.
					unzip[workingpos] = value[k];

					k++;
					workingpos++;
				}
				i--;
			} else if (flag == 0x70) // Control Front : 6 bit
			{
				i++;
				j = 0;
				k = 0;
				do {
					k++;
					for (l = 0; l < 8; l++) {
						try {
							tmpData[j] = (byte) ((byte) (zipdata[i + k - 1] << l & 0x80) >> 7);
						} catch (Exception e) {
						}
						j++;
					}
				} while (k < loop + 1);

				j = 0;
				k = 0;
				for (s2 = 0; s2 <= loop; s2++) {

					value[k] = 0;
					for (l = 0; l < 6; l++) {
						value[k] = (byte) (value[k] << 1);
						value[k] = (byte) (value[k] | tmpData[j] & 0x01);

						if (j % 8 == 0) {
							i++;
						}
						j++;
					}
					// Six-bit values are the bytes 0x00 to 0x3F unchanged.
					unzip[workingpos] = value[k];

					k++;
					workingpos++;
				}
				i--;
			} else if (flag == 0x80) // Control Tail : 6 bit + 0x40
			{
				i++;
				j = 0;
				k = 0;
				do {
					k++;
					for (l = 0; l < 8; l++) {
						try {
							tmpData[j] = (byte) ((byte) (zipdata[i + k - 1] << l & 0x80) >> 7);
						} catch (Exception e) {
						}
						j++;
					}
				} while (k < loop + 1);

				j = 0;
				k = 0;
				for (s2 = 0; s2 <= loop; s2++) {

					value[k] = 0;
					for (l = 0; l < 6; l++) {
						value[k] = (byte) (value[k] << 1);
						value[k] = (byte) (value[k] | tmpData[j] & 0x01);

						if (j % 8 == 0) {
							i++;
						}
						j++;
					}
					// Adds back the 0x40 that zip subtracted; e.g. value 0x01 gives 'A'.
					unzip[workingpos] = (byte) (value[k] + 0x40);

					k++;
					workingpos++;
				}
				i--;
			} else if (flag == 0x90) // Binary Front : 6 bit + 0x80
			{
				i++;
				j = 0;
				k = 0;
				do {
					k++;
					for (l = 0; l < 8; l++) {
						try {
							tmpData[j] = (byte) ((byte) (zipdata[i + k - 1] << l & 0x80) >> 7);
						} catch (Exception e) {
						}
						j++;
					}
				} while (k < loop + 1);

				j = 0;
				k = 0;
				for (s2 = 0; s2 <= loop; s2++) {

					value[k] = 0;
					for (l = 0; l < 6; l++) {
						value[k] = (byte) (value[k] << 1);
						value[k] = (byte) (value[k] | tmpData[j] & 0x01);

						if (j % 8 == 0) {
							i++;
						}
						j++;
					}
					// Adds back 0x80; the byte cast keeps the low eight bits as a signed byte.
					unzip[workingpos] = (byte) (value[k] + 0x80);

					k++;
					workingpos++;
				}
				i--;
			} else if (flag == 0xa0) // Binary Tail : 6 bit + 0xc0
			{
				i++;
				j = 0;
				k = 0;
				do {
					k++;
					for (l = 0; l < 8; l++) {
						try {
							tmpData[j] = (byte) ((byte) (zipdata[i + k - 1] << l & 0x80) >> 7);
						} catch (Exception e) {
						}
						j++;
					}
				} while (k < loop + 1);

				j = 0;
				k = 0;
				for (s2 = 0; s2 <= loop; s2++) {

					value[k] = 0;
					for (l = 0; l < 6; l++) {
						value[k] = (byte) (value[k] << 1);
						value[k] = (byte) (value[k] | tmpData[j] & 0x01);

						if (j % 8 == 0) {
							i++;
						}
						j++;
					}
					// Adds back the 0xC0 that zip removed.
					unzip[workingpos] = (byte) (value[k] + 0xC0);

					k++;
					workingpos++;
				}
				i--;
			} else if (flag == 0xb0) // Binary : 7 bit + 0x80
			{
				i++;
				j = 0;
				k = 0;
				do {
					k++;
					for (l = 0; l < 8; l++) {
						try {
							tmpData[j] = (byte) ((byte) (zipdata[i + k - 1] << l & 0x80) >> 7);
						} catch (Exception e) {
						}
						j++;
					}
				} while (k < loop + 1);

				j = 0;
				k = 0;
				for (s2 = 0; s2 <= loop; s2++) {

					value[k] = 0;
					for (l = 0; l < 7; l++) {
						value[k] = (byte) (value[k] << 1);
						value[k] = (byte) (value[k] | tmpData[j] & 0x01);

						if (j % 8 == 0) {
							i++;
						}
						j++;
					}
					// Adds back 0x80 to the 7-bit value.
					unzip[workingpos] = (byte) (value[k] + 0x80);

					k++;
					workingpos++;
				}
				i--;
			} else {
				// raw 8 bit
				i++;

				j = 0;
				k = 0;

				// Header 0xf0, which zip writes for unclaimed runs, and any other high nibble not
				// handled above end up here, and loop + 1 bytes are copied through bit by bit.
				do {
					k++;
					for (l = 0; l < 8; l++) {
						try {
							tmpData[j] = (byte) ((byte) (zipdata[i + k - 1] << l & 0x80) >> 7);
						} catch (Exception e) {
						}
						j++;
					}
				} while (k < loop + 1);

				j = 0;
				k = 0;
				for (s2 = 0; s2 <= loop; s2++) {
					value[k] = 0;
					for (l = 0; l < 8; l++) {
						value[k] = (byte) (value[k] << 1);
						value[k] = (byte) (value[k] | tmpData[j] & 0x01);

						if (j % 8 == 0) {
							i++;
						}
						j++;
					}
					unzip[workingpos] = value[k];
					k++;
					workingpos++;
				}
				i--;
			}
		}

		// Copies only the workingpos bytes produced out of the oversized buffer.
		byte data[] = new byte[workingpos];
		for (i = 0; i < workingpos; i++) {
			data[i] = unzip[i];
		}

		return data;
	}

	/**
	 * Turns checkFlags into the packed output and needs init and the pattern passes to have run
	 * first. A first loop cuts the markers into runs of one code, at most 16 bytes long or 14 for
	 * codes 54 and 66, and records their bounds in startPos and endPos; a second loop writes each
	 * run as a header byte followed by its packed payload.
	 */
	public byte[] zip() {
		// Each run is at least one byte long and costs one header plus at most one payload byte
		// per input byte, so twice the input plus one bounds the output.
		byte zip[] = new byte[dataLength * 2 + 1];
		// One slot more than dataLength because the writing loop reads startPos[endCount] and
		// endPos[endCount] before it checks i against endCount.
		int startPos[] = new int[dataLength + 1];
		int endPos[] = new int[dataLength + 1];
		byte returnData[] = null;

		byte flag = 0;
		int endCount = 0;
		int i = 0; // common
		int j = 0; // common
		int s = 0, s2 = 0; // Pattern Count

		// Zipping Count
		for (i = 0; i < dataLength; i++) {
			// E.g. 20 unclaimed bytes give runs 0..15 and 16..19: at j = 16, s has reached 16 and
			// the cap breaks, and the second run ends when j reaches 20, so headers 0xFF and 0xF3
			// follow.
			flag = checkFlags[i];
			startPos[endCount] = i;
			s = 0;
			// Max Loop Process
			for (j = i; j < dataLength; j++) {

				// A new code ends the run one byte back; the outer i++ then resumes at j.
				if (flag != checkFlags[j]) {
					i = j - 1;
					endPos[endCount] = i;
					break;
				} else if ((flag == 54 || flag == 66) && s > 13) {
					i = j - 1;
					endPos[endCount] = i;
					break;
				} else if (s > 15) {
					i = j - 1;
					endPos[endCount] = i;
					break;
				}
				s++;
			}

			// Same check up to Max Length
			if (j == dataLength) {
				// Only reached when the scan ran off the end, since every break leaves j below
				// dataLength; i = dataLength makes the outer loop stop after its i++.
				endPos[endCount] = j - 1;
				i = j;
			}

			endCount++;
		}

		// Process Zipping Pattern
		for (i = 0; i < zip.length; i++) {
			zip[i] = 0x00;
		}

		i = 0;
		j = 0;
		while (true) {
			int pos = startPos[i];
			int end = endPos[i];
			// Pre-increment: after the bounds of run i are read, i becomes the count of runs taken
			// so far, so runs 0 to endCount - 1 are written and the loop exits on the next read.
			if (++i > endCount) {
				break;
			}

			if (checkFlags[pos] == 49) // BLANK_PATTERN : ' ' 32
			{
				// Blank runs need no payload, because the decoder writes loop + 1 spaces.
				zip[j] = (byte) (0x10 + (end - pos));
				j++;
			} else if (checkFlags[pos] == 50) // NUMERIC_PATTERN
			{
				zip[j++] = (byte) (0x20 + (end - pos));

				s = 0;
				s2 = 0;
				flag = 0;
				// Two 4-bit codes go in each byte, the first in the high nibble; s marks a
				// half-filled byte, and an odd count bumps j once more at the end to keep that
				// half byte. E.g. 12345 gives header 0x24, then 0x12, 0x34 and 0x50.
				for (; pos <= end; pos++) {
					if (data[pos] >= 48 && data[pos] <= 57) {
						flag = (byte) (data[pos] - 48);
					} else {
						if (data[pos] == 32) {
							flag = 10;
						}
						if (data[pos] == 45) {
							flag = 11;
						}
						if (data[pos] == 61) {
							flag = 12;
						}
						if (data[pos] == 35) {
							flag = 13;
						}
						if (data[pos] == 10) {
							flag = 14;
						}
						if (data[pos] == 13) {
							flag = 15;
						}
					}
					s2++;
					if (s2 % 2 == 1) {
						zip[j] = (byte) (flag << 4);
						s = 1;
					} else {
						zip[j] |= flag;
						j++;
						s = 0;
					}
				}
				if (s == 1) {
					j++;
				}
			} else if (checkFlags[pos] == 51) // ALPHANUMERIC_PATTERN : A~Z a~z 0~9 ' ' -
			{
				zip[j++] = (byte) (0x30 + (end - pos));

				s = 0;
				flag = 0;
				// Four 6-bit codes fill three bytes, MSB first; the fourth code only fills the low
				// six bits of the previous byte, hence the continue without j++. E.g. 'L' then 'O'
				// (codes 11 and 14) give 0x2C then 0xE0.
				for (; pos <= end; pos++) {
					if (data[pos] >= 65 && data[pos] <= 90) {
						flag = (byte) (data[pos] - 65);
					} else if (data[pos] >= 97 && data[pos] <= 122) {
						flag = (byte) (data[pos] - 97 + 26);
					} else if (data[pos] >= 48 && data[pos] <= 57) {
						flag = (byte) (data[pos] - 48 + 52);
					} else if (data[pos] == 32) {
						flag = 62;
					} else if (data[pos] == 45) {
						flag = 63;
					} else {
						flag = 0;
					}
					s++;
					if (s % 4 == 1) {
						zip[j] = (byte) (flag << 2);
					} else if (s % 4 == 2) {
						zip[j - 1] |= (byte) (flag >> 4);
						zip[j] = (byte) (flag << 4);
					} else if (s % 4 == 3) {
						zip[j - 1] |= (byte) (flag >> 2);
						zip[j] = (byte) (flag << 6);
					} else {
						zip[j - 1] |= flag;
						continue;
					}
					j++;
				}
			} else if (checkFlags[pos] == 52) // LOWERCASE_PATTERN : a~z ' ' \t \n \r - =
			{
				zip[j++] = (byte) (0x40 + (end - pos));

				s = 0;
				flag = 0;
				// Eight 5-bit codes fill five bytes, MSB first: residues 0, 1, 3, 4 and 6 start a
				// new byte, while 2, 5 and 7 only OR into the byte already started.
				for (; pos <= end; pos++) {
					if (data[pos] >= 97 && data[pos] <= 122) {
						flag = (byte) (data[pos] - 97);
					} else if (data[pos] == 32) {
						flag = 26;
					} else if (data[pos] == 9) {
						flag = 27;
					} else if (data[pos] == 10) {
						flag = 28;
					} else if (data[pos] == 13) {
						flag = 29;
					} else if (data[pos] == 45) {
						flag = 30;
					} else if (data[pos] == 61) {
						flag = 31;
					} else {
						flag = 0;
					}
					if (s % 8 == 0) {
						zip[j] = (byte) (flag << 3);
						j++;
					} else if (s % 8 == 1) {
						zip[j - 1] |= (byte) (flag >> 2);
						zip[j] = (byte) (flag << 6);
						j++;
					} else if (s % 8 == 2) {
						zip[j - 1] |= (byte) (flag << 1);
					} else if (s % 8 == 3) {
						zip[j - 1] |= (byte) (flag >> 4);
						zip[j] = (byte) (flag << 4);
						j++;
					} else if (s % 8 == 4) {
						zip[j - 1] |= (byte) (flag >> 1);
						zip[j] = (byte) (flag << 7);
						j++;
					} else if (s % 8 == 5) {
						zip[j - 1] |= (byte) (flag << 2);
					} else if (s % 8 == 6) {
						zip[j - 1] |= (byte) (flag >> 3);
						zip[j] = (byte) (flag << 5);
						j++;
					} else {
						zip[j - 1] |= flag;
					}
					s++;
				}
			} else if (checkFlags[pos] == 53) // UPPERCASE_PATTERN : A~Z ' ' \t \n \r - =
			{
				zip[j++] = (byte) (0x50 + (end - pos));

				s = 0;
				flag = 0;
				// Same packing as the lowercase branch, with A-Z as codes 0 to 25.
				for (; pos <= end; pos++) {
					if (data[pos] >= 65 && data[pos] <= 90) {
						flag = (byte) (data[pos] - 65);
					} else if (data[pos] == 32) {
						flag = 26;
					} else if (data[pos] == 9) {
						flag = 27;
					} else if (data[pos] == 10) {
						flag = 28;
					} else if (data[pos] == 13) {
						flag = 29;
					} else if (data[pos] == 45) {
						flag = 30;
					} else if (data[pos] == 61) {
						flag = 31;
					} else {
						flag = 0;
					}
					if (s % 8 == 0) {
						zip[j] = (byte) (flag << 3);
						j++;
					} else if (s % 8 == 1) {
						zip[j - 1] |= (byte) (flag >> 2);
						zip[j] = (byte) (flag << 6);
						j++;
					} else if (s % 8 == 2) {
						zip[j - 1] |= (byte) (flag << 1);
					} else if (s % 8 == 3) {
						zip[j - 1] |= (byte) (flag >> 4);
						zip[j] = (byte) (flag << 4);
						j++;
					} else if (s % 8 == 4) {
						zip[j - 1] |= (byte) (flag >> 1);
						zip[j] = (byte) (flag << 7);
						j++;
					} else if (s % 8 == 5) {
						zip[j - 1] |= (byte) (flag << 2);
					} else if (s % 8 == 6) {
						zip[j - 1] |= (byte) (flag >> 3);
						zip[j] = (byte) (flag << 5);
						j++;
					} else {
						zip[j - 1] |= flag;
					}
					s++;
				}
			} else if (checkFlags[pos] == 55) // CONTROL_FRONT_PATTERN : 0x00 ~ 0x3f
			{
				zip[j++] = (byte) (0x70 + (end - pos));

				s = 0;
				flag = 0;
				// The byte value itself is the 6-bit code, packed four into three bytes as in the
				// alphanumeric branch.
				for (; pos <= end; pos++) {
					flag = data[pos];
					if (s % 4 == 0) {
						zip[j] = (byte) (flag << 2);
						j++;
					} else if (s % 4 == 1) {
						zip[j - 1] |= (byte) (flag >> 4);
						zip[j] = (byte) (flag << 4);
						j++;
					} else if (s % 4 == 2) {
						zip[j - 1] |= (byte) (flag >> 2);
						zip[j] = (byte) (flag << 6);
						j++;
					} else {
						zip[j - 1] |= flag;
					}
					s++;
				}
			} else if (checkFlags[pos] == 56) // CONTROL_TAIL_PATTERN : 0x40 ~ 0x7f
			{
				zip[j++] = (byte) (0x80 + (end - pos));

				s = 0;
				flag = 0;
				for (; pos <= end; pos++) {
					// Subtracting 64 maps 0x40-0x7F to 0-63.
					flag = (byte) (data[pos] - 64);
					if (s % 4 == 0) {
						zip[j] = (byte) (flag << 2);
						j++;
					} else if (s % 4 == 1) {
						zip[j - 1] |= (byte) (flag >> 4);
						zip[j] = (byte) (flag << 4);
						j++;
					} else if (s % 4 == 2) {
						zip[j - 1] |= (byte) (flag >> 2);
						zip[j] = (byte) (flag << 6);
						j++;
					} else {
						zip[j - 1] |= flag;
					}
					s++;
				}
			} else if (checkFlags[pos] == 57) // BINARY_FRONT_PATTERN : 0x80 ~ 0xbf
			{
				zip[j++] = (byte) (0x90 + (end - pos));

				s = 0;
				flag = 0;
				for (; pos <= end; pos++) {
					// The byte cast keeps the low eight bits of the signed difference, so byte
					// 0x81 becomes 1.
					flag = (byte) (data[pos] - 128);
					if (s % 4 == 0) {
						zip[j] = (byte) (flag << 2);
						j++;
					} else if (s % 4 == 1) {
						zip[j - 1] |= (byte) (flag >> 4);
						zip[j] = (byte) (flag << 4);
						j++;
					} else if (s % 4 == 2) {
						zip[j - 1] |= (byte) (flag >> 2);
						zip[j] = (byte) (flag << 6);
						j++;
					} else {
						zip[j - 1] |= flag;
					}
					s++;
				}
			} else if (checkFlags[pos] == 65) // BINARY_TAIL_PATTERN : 0xc0 ~ 0xff
			{
				zip[j++] = (byte) (0xa0 + (end - pos));

				s = 0;
				flag = 0;
				for (; pos <= end; pos++) {
					// The byte cast keeps the low eight bits of the signed difference, so byte
					// 0xC1 becomes 1.
					flag = (byte) (data[pos] - 192);
					if (s % 4 == 0) {
						zip[j] = (byte) (flag << 2);
						j++;
					} else if (s % 4 == 1) {
						zip[j - 1] |= (byte) (flag >> 4);
						zip[j] = (byte) (flag << 4);
						j++;
					} else if (s % 4 == 2) {
						zip[j - 1] |= (byte) (flag >> 2);
						zip[j] = (byte) (flag << 6);
						j++;
					} else {
						zip[j - 1] |= flag;
					}
					s++;
				}
			} else if (checkFlags[pos] == 54) // CONTROL_ASCII_PATTERN : 0x00 ~ 0x7f
			{
				zip[j++] = (byte) (0x60 + (end - pos));

				s = 0;
				flag = 0;
				// Eight 7-bit codes fill seven bytes; the eighth only ORs into the previous byte,
				// so its branch does its own s++ and skips the shared j++.
				for (; pos <= end; pos++) {
					flag = data[pos];
					if (s % 8 == 0) {
						zip[j] = (byte) (flag << 1);
					} else if (s % 8 == 1) {
						zip[j - 1] |= (byte) (flag >> 6);
						zip[j] = (byte) (flag << 2);
					} else if (s % 8 == 2) {
						zip[j - 1] |= (byte) (flag >> 5);
						zip[j] = (byte) (flag << 3);
					} else if (s % 8 == 3) {
						zip[j - 1] |= (byte) (flag >> 4);
						zip[j] = (byte) (flag << 4);
					} else if (s % 8 == 4) {
						zip[j - 1] |= (byte) (flag >> 3);
						zip[j] = (byte) (flag << 5);
					} else if (s % 8 == 5) {
						zip[j - 1] |= (byte) (flag >> 2);
						zip[j] = (byte) (flag << 6);
					} else if (s % 8 == 6) {
						zip[j - 1] |= (byte) (flag >> 1);
						zip[j] = (byte) (flag << 7);
					} else {
						zip[j - 1] |= flag;
						s++;
						continue;
					}
					j++;
					s++;
				}
			} else if (checkFlags[pos] == 66) // BINARY_PATTERN : 0x80 ~ 0xff
			{
				zip[j++] = (byte) (0xb0 + (end - pos));

				s = 0;
				flag = 0;
				// Same eight-into-seven packing as the control ASCII branch, applied to each byte
				// minus 0x80.
				for (; pos <= end; pos++) {
					flag = (byte) (data[pos] - 128);
					if (s % 8 == 0) {
						zip[j] = (byte) (flag << 1);
						j++;
					} else if (s % 8 == 1) {
						zip[j - 1] |= (byte) (flag >> 6);
						zip[j] = (byte) (flag << 2);
						j++;
					} else if (s % 8 == 2) {
						zip[j - 1] |= (byte) (flag >> 5);
						zip[j] = (byte) (flag << 3);
						j++;
					} else if (s % 8 == 3) {
						zip[j - 1] |= (byte) (flag >> 4);
						zip[j] = (byte) (flag << 4);
						j++;
					} else if (s % 8 == 4) {
						zip[j - 1] |= (byte) (flag >> 3);
						zip[j] = (byte) (flag << 5);
						j++;
					} else if (s % 8 == 5) {
						zip[j - 1] |= (byte) (flag >> 2);
						zip[j] = (byte) (flag << 6);
						j++;
					} else if (s % 8 == 6) {
						zip[j - 1] |= (byte) (flag >> 1);
						zip[j] = (byte) (flag << 7);
						j++;
					} else {
						zip[j - 1] |= flag;
					}
					s++;
				}
			} else {
				// Binary Uncatched Pattern : 1 1 1 1 Loop

				zip[j++] = (byte) (0xf0 + (end - pos));

				// Bytes are copied unchanged after header 0xf0 plus length minus one; e.g. a run
				// of three gives 0xF2 and then the three bytes.
				for (; pos <= end; pos++) {
					zip[j] = data[pos];
					j++;
				}
			}
		}

		// Trims the buffer to the j bytes written.
		returnData = new byte[j];

		for (i = 0; i <= j - 1; i++) {
			returnData[i] = zip[i];
		}

		return returnData;
	}

	/**
	 * Packing entry point: points data at the argument, resets the markers through init, runs the
	 * passes in the order below and returns zip's output.
	 */
	public byte[] zipData(byte[] zipData) {
		byte zdata[] = null;

		data = zipData;
		dataLength = zipData.length;

		init();

		// Each pass skips bytes that an earlier pass has marked, so reordering these calls changes
		// which encoding a byte gets; bytes that no pass claims stay at 48 and are written raw.
		SetBlankPattern();
		SetNumericPattern();
		SetLowerCasePattern();
		SetUpperCasePattern();
		SetAlphaNumericCasePattern();
		SetControlFrontPattern();
		SetControlTailPattern();
		SetControlASCIIPattern();
		SetBinaryPattern();

		zdata = zip();

		return zdata;
	}
}
