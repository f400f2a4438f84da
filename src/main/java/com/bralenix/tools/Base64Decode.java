package com.bralenix.tools;

public class Base64Decode {

	final byte[] array = new byte[] { 65, 66, 67, 68, 69, 70, 71, 72, 73, 74,
			75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97,
			98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111,
			112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50,
			51, 52, 53, 54, 55, 56, 57, 43, 47 };

	public byte[] Decode(String base64) {
		Base64Decode base64base = new Base64Decode();
		int len = base64.length();
		int plen = len / 4;
		int result_len = plen * 3;
		byte result[] = new byte[result_len];
		byte[] temp = base64base.strBase64ToByte(base64);
		int byte_len = 0;
		byte_len = base64.indexOf("=", (len - 4));

		if (byte_len == -1) {
			for (int i = 0; i < plen; i++) {
				int u;
				result[0 + i * 3] = (byte) (((temp[0 + i * 4]) << 2 & (byte) 0xFC) | ((temp[1 + i * 4]) >> 4 & (byte) 0x03));
				u = temp[1 + i * 4] & 0x0f;
				result[1 + i * 3] = (byte) (((u) << 4 & 0xF0) | ((temp[2 + i * 4]) >> 2 & 0x0f));
				result[2 + i * 3] = (byte) (((temp[2 + i * 4]) << 6 & (byte) 0xC0) | temp[3 + i * 4]);
			}
			return result;
		} else if (byte_len == len - 2) {
			for (int i = 0; i < plen - 1; i++) {
				result[0 + i * 3] = (byte) (((temp[0 + i * 4]) << 2 & (byte) 0xFC) | ((temp[1 + i * 4]) >> 4 & (byte) 0x03));
				result[1 + i * 3] = (byte) (((temp[1 + i * 4]) << 4 & (byte) 0xF0) | ((temp[2 + i * 4]) >> 2 & 0x0f));
				result[2 + i * 3] = (byte) (((temp[2 + i * 4]) << 6 & (byte) 0xC0) | temp[3 + i * 4]);

			}
			// 两个等于号：最后一组只有1个byte
			result[3 * (plen - 1)] = (byte) (((temp[4 * (plen - 1)]) << 2 & (byte) 0xFC) | ((temp[1 + 4 * (plen - 1)]) >> 4 & (byte) 0x03));
			return java.util.Arrays.copyOf(result, result_len - 2);
		} else if (byte_len == len - 1) {
			for (int i = 0; i < plen - 1; i++) {
				result[0 + i * 3] = (byte) (((temp[0 + i * 4]) << 2 & (byte) 0xFC) | ((temp[1 + i * 4]) >> 4 & (byte) 0x03));
				result[1 + i * 3] = (byte) (((temp[1 + i * 4]) << 4 & (byte) 0xF0) | ((temp[2 + i * 4]) >> 2 & 0x0f));
				result[2 + i * 3] = (byte) (((temp[2 + i * 4]) << 6 & (byte) 0xC0) | temp[3 + i * 4]);

			}
			// 一个等于号：最后一组有2个byte
			result[3 * (plen - 1)] = (byte) (((temp[4 * (plen - 1)]) << 2 & (byte) 0xFC) | ((temp[1 + 4 * (plen - 1)]) >> 4 & (byte) 0x03));
			result[1 + 3 * (plen - 1)] = (byte) (((temp[1 + 4 * (plen - 1)]) << 4 & (byte) 0xF0) | ((temp[2 + 4 * (plen - 1)]) >> 2 & 0x0f));
			
			return java.util.Arrays.copyOf(result, result_len - 1);
		}
		else 
		{
			return result;		
		}
	}

	public byte[] strBase64ToByte(String base64) {
		byte bytes[] = new byte[base64.length()];
		for (int i = 0; i < base64.length(); i++) {
			switch (base64.charAt(i)) {
			case 65: // 'A'
				bytes[i] = 0;
				break;

			case 66: // 'B'
				bytes[i] = 1;
				break;

			case 67: // 'C'
				bytes[i] = 2;
				break;

			case 68: // 'D'
				bytes[i] = 3;
				break;

			case 69: // 'E'
				bytes[i] = 4;
				break;

			case 70: // 'F'
				bytes[i] = 5;
				break;

			case 71: // 'G'
				bytes[i] = 6;
				break;

			case 72: // 'H'
				bytes[i] = 7;
				break;

			case 73: // 'I'
				bytes[i] = 8;
				break;

			case 74: // 'J'
				bytes[i] = 9;
				break;

			case 75: // 'K'
				bytes[i] = 10;
				break;

			case 76: // 'L'
				bytes[i] = 11;
				break;

			case 77: // 'M'
				bytes[i] = 12;
				break;

			case 78: // 'N'
				bytes[i] = 13;
				break;

			case 79: // 'O'
				bytes[i] = 14;
				break;

			case 80: // 'P'
				bytes[i] = 15;
				break;

			case 81: // 'Q'
				bytes[i] = 16;
				break;

			case 82: // 'R'
				bytes[i] = 17;
				break;

			case 83: // 'S'
				bytes[i] = 18;
				break;

			case 84: // 'T'
				bytes[i] = 19;
				break;

			case 85: // 'U'
				bytes[i] = 20;
				break;

			case 86: // 'V'
				bytes[i] = 21;
				break;

			case 87: // 'W'
				bytes[i] = 22;
				break;

			case 88: // 'X'
				bytes[i] = 23;
				break;

			case 89: // 'Y'
				bytes[i] = 24;
				break;

			case 90: // 'Z'
				bytes[i] = 25;
				break;

			case 97: // 'a'
				bytes[i] = 26;
				break;

			case 98: // 'b'
				bytes[i] = 27;
				break;

			case 99: // 'c'
				bytes[i] = 28;
				break;

			case 100: // 'd'
				bytes[i] = 29;
				break;

			case 101: // 'e'
				bytes[i] = 30;
				break;

			case 102: // 'f'
				bytes[i] = 31;
				break;

			case 103: // 'g'
				bytes[i] = 32;
				break;

			case 104: // 'h'
				bytes[i] = 33;
				break;

			case 105: // 'i'
				bytes[i] = 34;
				break;

			case 106: // 'j'
				bytes[i] = 35;
				break;

			case 107: // 'k'
				bytes[i] = 36;
				break;

			case 108: // 'l'
				bytes[i] = 37;
				break;

			case 109: // 'm'
				bytes[i] = 38;
				break;

			case 110: // 'n'
				bytes[i] = 39;
				break;

			case 111: // 'o'
				bytes[i] = 40;
				break;

			case 112: // 'p'
				bytes[i] = 41;
				break;

			case 113: // 'q'
				bytes[i] = 42;
				break;

			case 114: // 'r'
				bytes[i] = 43;
				break;

			case 115: // 's'
				bytes[i] = 44;
				break;

			case 116: // 't'
				bytes[i] = 45;
				break;

			case 117: // 'u'
				bytes[i] = 46;
				break;

			case 118: // 'v'
				bytes[i] = 47;
				break;

			case 119: // 'w'
				bytes[i] = 48;
				break;

			case 120: // 'x'
				bytes[i] = 49;
				break;

			case 121: // 'y'
				bytes[i] = 50;
				break;

			case 122: // 'z'
				bytes[i] = 51;
				break;

			case 48: // '0'
				bytes[i] = 52;
				break;

			case 49: // '1'
				bytes[i] = 53;
				break;

			case 50: // '2'
				bytes[i] = 54;
				break;

			case 51: // '3'
				bytes[i] = 55;
				break;

			case 52: // '4'
				bytes[i] = 56;
				break;

			case 53: // '5'
				bytes[i] = 57;
				break;

			case 54: // '6'
				bytes[i] = 58;
				break;

			case 55: // '7'
				bytes[i] = 59;
				break;

			case 56: // '8'
				bytes[i] = 60;
				break;

			case 57: // '9'
				bytes[i] = 61;
				break;

			case 43: // '+'
				bytes[i] = 62;
				break;

			case 47: // '/'
				bytes[i] = 63;
				break;

			case 61: // '='
				bytes[i] = 0;
				break;
			}
		}

		return bytes;
	}

	public static void main(String args[]) {
	}
}
