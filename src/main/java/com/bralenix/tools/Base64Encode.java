package com.bralenix.tools;

public class Base64Encode {

	final byte[] array = new byte[] { 65, 66, 67, 68, 69, 70, 71, 72, 73, 74,
			75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97,
			98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111,
			112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50,
			51, 52, 53, 54, 55, 56, 57, 43, 47 };

	public static void main(String args[]) {
		
		Base64Encode en = new Base64Encode();
		Base64Decode de = new Base64Decode();
		byte[] byteStr = { 102, 115,58,67,101 };

		String encode = en.Encode(byteStr);
		byte[] decode = de.Decode(encode);

		if (en.equals_byte(decode, byteStr,byteStr.length)) {// 验证是否编解码正确
			System.out.println("Base64编解码成功！");
		} else {
			System.out.println("Base64编解码失败！");
		}

		System.out.println(encode);
	}

	
	public String Encode(byte[] byStr) {
		byte array_3[] = new byte[3];
		byte array_4[] = new byte[4];
		StringBuffer str_encode = new StringBuffer("");
		int len = byStr.length;
		int plen = len / 3;
		int result_len = len % 3;

		for (int i = 0; i < plen; i++) {

			array_3[0] = byStr[0 + i * 3];
			array_3[1] = byStr[1 + i * 3];
			array_3[2] = byStr[2 + i * 3];

			array_4[0] = (byte) (((array_3[0]) >> 2) & (byte) 0x3F);
			array_4[1] = (byte) (((array_3[0] << 4) & (byte) 0x30) | ((array_3[1] >> 4) & (byte) 0x0F));
			array_4[2] = (byte) (((array_3[1] << 2) & (byte) 0x3C)
					| ((array_3[2] >> 6) & (byte) 0x3));
			array_4[3] = (byte) (array_3[2] & (byte) 0x3F);
			for (int j = 0, int_temp = 0; j < 4; j++) {
				int_temp = (int) array_4[j] & 0x3f;
				str_encode = str_encode.append((char) array[int_temp]);
			}
		}

		if (result_len == 1) {
			array_3[0] = byStr[0 + plen * 3];

			array_4[0] = (byte) (((array_3[0]) >> 2) & (byte) 0x3F);
			array_4[1] = (byte) ((array_3[0] << 4) & (byte) 0x30);
			str_encode = str_encode.append((char) array[array_4[0]])
					.append((char) array[array_4[1]]).append("==");
		}

		if (result_len == 2) {
			array_3[0] = byStr[0 + plen * 3];
			array_3[1] = byStr[1 + plen * 3];

			array_4[0] = (byte) (((array_3[0]) >> 2) & (byte) 0x3F);
			array_4[1] = (byte) (((array_3[0] << 4) & (byte) 0x30) | ((array_3[1] >> 4) & (byte) 0x0F));
			array_4[2] = (byte) ((array_3[1] << 2) & (byte) 0x3C);

			for (int i = 0; i < 3; i++) {
				str_encode = str_encode.append((char) array[array_4[i]]);
			}
			str_encode = str_encode.append("=");
		}

		return new String(str_encode);
	}

	public boolean equals_byte(byte[] a, byte[] b,int byStrlen) {
		int i = 0;
		int result_len = byStrlen;
		for (i = 0; i < result_len; i++) {
			if (a[i] != b[i]) {
				break;
			}
		}

		if (i == result_len) {
			return true;
		} else {
			return false;
		}
	}
}
