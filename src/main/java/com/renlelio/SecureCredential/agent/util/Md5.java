package com.renlelio.SecureCredential.agent.util;

/**
 * 说明：md5 算法
 *
 */
public class Md5 {

   // 低 31 位相加，最高位单独异或，结果即 32 位无符号加法
   private int addUnsigned(int x , int y ) {
     return (x & 0x7FFFFFFF) + (y & 0x7FFFFFFF) ^ x & 0x80000000 ^ y & 0x80000000;
   }

   private int rotateLeft(int lValue , int iShiftBits ) {
     return (lValue<<iShiftBits) | (lValue>>>(32-iShiftBits));
   }
   
   

   private int roundF(int a , int b , int  c , int d , int  x , int  s , int  ac ) {
     return mixRound(b & c | d & ~b,a,b,x,s,ac);
   }
   
   private int roundG(int a , int b , int  c , int d , int  x , int  s , int  ac ) {
     return mixRound(b & d | c & ~d,a,b,x,s,ac);
   }
   
   private int roundH(int a , int b , int  c , int d , int  x , int  s , int  ac ) {
     return mixRound(d ^ (b ^ c),a,b,x,s,ac);
   }

   private int roundI(int a , int b , int  c , int d , int  x , int  s , int  ac ) {
     return mixRound(c ^ (b | ~d),a,b,x,s,ac);
   }
   
   private String wordToHex(int lValue ) {
     String wordToHex = "";
     int lByte;
     for (   int lCount = 0;lCount <= 3;lCount++) {
       lByte = 15 & (lValue >> 4 + lCount * 8 );
       wordToHex = wordToHex +hexDigits.charAt(15&lByte );
       lByte = (lValue >> (lCount*8));
       wordToHex = wordToHex +hexDigits.charAt(15&lByte );
     }
     return wordToHex;
   }
   
   
   
   String hexDigits = "0123456789abcdef";
   private int[] padMessage(String str) {
     int wordCnt;
     int[] wordArray;


     int wordCount = ((str.length() + 8) >> 6) + 1;

     int bytes = wordCount * 16;
     wordArray = new int[bytes];
     bytes = 0;
     for ( int i = 0;i < 16 * wordCount; i++) {
       wordArray[i] = 0;
     }
     for ( int i = 0;  i<str.length() ; i++) {
       bytes = i;
       wordCnt = bytes >> 2;
       wordArray[wordCnt] = wordArray[wordCnt] | (((int)str.charAt(i)) << 8 * (bytes % 4));
     }
     bytes = str.length();
     wordCnt = bytes >> 2;

     wordArray[wordCnt] = wordArray[wordCnt] | 128 << 8 * (bytes % 4);

     wordArray[16 * wordCount - 2] = 8 * str.length();
     return  wordArray;
   }

   public String digest(String str) {  
     int[] wordArray = padMessage(str);

     final int S11 = 7;
     final int S12 = 12;
     final int S13 = 17;
     final int S14 = 22;
     final int S21 = 5;
     final int S22 = 9;
     final int S23 = 14;
     final int S24 = 20;
     final int S31 = 4;
     final int S32 = 11;
     final int S33 = 16;
     final int S34 = 23;
     final int S41 = 6;
     final int S42 = 10;
     final int S43 = 15;
     final int S44 = 21;
     int a,b,c,d,aa,bb,cc,dd;
     a = 0x67452301;
     b = 0xEFCDAB89;
     c = 0x98BADCFE;
     d = 0x10325476;
     
     for (int wordCount = 0;wordCount < wordArray.length;wordCount+=16) {
       aa = a;
       bb = b;
       cc = c;
       dd = d;


       a = roundF(a, b, c, d, wordArray[wordCount + 0],  S11, 0xD76AA478); /* 1 */
       d = roundF(d, a, b, c, wordArray[wordCount + 1], S12, 0xE8C7B756); /* 2 */
       c = roundF(c, d, a, b, wordArray[wordCount + 2], S13, 0x242070DB); /* 3 */
       b = roundF(b, c, d, a, wordArray[wordCount + 3], S14, 0xC1BDCEEE); /* 4 */
       a = roundF(a, b, c, d, wordArray[wordCount + 4], S11, 0xF57C0FAF); /* 5 */
       d = roundF(d, a, b, c, wordArray[wordCount + 5], S12, 0x4787C62A); /* 6 */
       c = roundF(c, d, a, b, wordArray[wordCount + 6], S13, 0xA8304613); /* 7 */
       b = roundF(b, c, d, a, wordArray[wordCount + 7], S14, 0xFD469501); /* 8 */
       a = roundF(a, b, c, d, wordArray[wordCount + 8], S11, 0x698098D8); /* 9 */
       d = roundF(d, a, b, c, wordArray[wordCount + 9], S12, 0x8B44F7AF); /* 10 */
       c = roundF(c, d, a, b, wordArray[wordCount + 10], S13, 0xFFFF5BB1); /* 11 */
       b = roundF(b, c, d, a, wordArray[wordCount + 11], S14, 0x895CD7BE); /* 12 */
       a = roundF(a, b, c, d, wordArray[wordCount + 12], S11, 0x6B901122); /* 13 */
       d = roundF(d, a, b, c, wordArray[wordCount + 13], S12, 0xFD987193); /* 14 */
       c = roundF(c, d, a, b, wordArray[wordCount + 14], S13, 0xA679438E); /* 15 */
       b = roundF(b, c, d, a, wordArray[wordCount + 15], S14, 0x49B40821); /* 16 */       

       a = roundG(a, b, c, d, wordArray[wordCount + 1],  S21, 0xF61E2562); /* 17 */
       d = roundG(d, a, b, c, wordArray[wordCount + 6],  S22, 0xC040B340); /* 18 */
       c = roundG(c, d, a, b, wordArray[wordCount + 11], S23, 0x265E5A51); /* 19 */
       b = roundG(b, c, d, a, wordArray[wordCount + 0],  S24, 0xE9B6C7AA); /* 20 */
       a = roundG(a, b, c, d, wordArray[wordCount + 5],  S21, 0xD62F105D); /* 21 */
       d = roundG(d, a, b, c, wordArray[wordCount + 10], S22,  0x2441453); /* 22 */
       c = roundG(c, d, a, b, wordArray[wordCount + 15], S23, 0xD8A1E681); /* 23 */
       b = roundG(b, c, d, a, wordArray[wordCount + 4],  S24, 0xE7D3FBC8); /* 24 */
       a = roundG(a, b, c, d, wordArray[wordCount + 9],  S21, 0x21E1CDE6); /* 25 */
       d = roundG(d, a, b, c, wordArray[wordCount + 14], S22, 0xC33707D6); /* 26 */
       c = roundG(c, d, a, b, wordArray[wordCount + 3],  S23, 0xF4D50D87); /* 27 */
       b = roundG(b, c, d, a, wordArray[wordCount + 8],  S24, 0x455A14ED); /* 28 */
       a = roundG(a, b, c, d, wordArray[wordCount + 13], S21, 0xA9E3E905); /* 29 */
       d = roundG(d, a, b, c, wordArray[wordCount + 2],  S22, 0xFCEFA3F8); /* 30 */
       c = roundG(c, d, a, b, wordArray[wordCount + 7],  S23, 0x676F02D9); /* 31 */
       b = roundG(b, c, d, a, wordArray[wordCount + 12], S24, 0x8D2A4C8A); /* 32 */       

       a = roundH(a, b, c, d, wordArray[wordCount + 5],  S31, 0xFFFA3942); /* 33 */
       d = roundH(d, a, b, c, wordArray[wordCount + 8],  S32, 0x8771F681); /* 34 */
       c = roundH(c, d, a, b, wordArray[wordCount + 11], S33, 0x6D9D6122); /* 35 */
       b = roundH(b, c, d, a, wordArray[wordCount + 14], S34, 0xFDE5380C); /* 36 */
       a = roundH(a, b, c, d, wordArray[wordCount + 1],  S31, 0xA4BEEA44); /* 37 */
       d = roundH(d, a, b, c, wordArray[wordCount + 4],  S32, 0x4BDECFA9); /* 38 */
       c = roundH(c, d, a, b, wordArray[wordCount + 7],  S33, 0xF6BB4B60); /* 39 */
       b = roundH(b, c, d, a, wordArray[wordCount + 10], S34, 0xBEBFBC70); /* 40 */
       a = roundH(a, b, c, d, wordArray[wordCount + 13], S31, 0x289B7EC6); /* 41 */
       d = roundH(d, a, b, c, wordArray[wordCount + 0],  S32, 0xEAA127FA); /* 42 */
       c = roundH(c, d, a, b, wordArray[wordCount + 3],  S33, 0xD4EF3085); /* 43 */
       b = roundH(b, c, d, a, wordArray[wordCount + 6],  S34,  0x4881D05); /* 44 */
       a = roundH(a, b, c, d, wordArray[wordCount + 9],  S31, 0xD9D4D039); /* 45 */
       d = roundH(d, a, b, c, wordArray[wordCount + 12], S32, 0xE6DB99E5); /* 46 */
       c = roundH(c, d, a, b, wordArray[wordCount + 15], S33, 0x1FA27CF8); /* 47 */
       b = roundH(b, c, d, a, wordArray[wordCount + 2],  S34, 0xC4AC5665); /* 48 */

       a = roundI(a, b, c, d, wordArray[wordCount + 0],  S41, 0xF4292244); /* 49 */
       d = roundI(d, a, b, c, wordArray[wordCount + 7],  S42, 0x432AFF97); /* 50 */
       c = roundI(c, d, a, b, wordArray[wordCount + 14], S43, 0xAB9423A7); /* 51 */
       b = roundI(b, c, d, a, wordArray[wordCount + 5],  S44, 0xFC93A039); /* 52 */
       a = roundI(a, b, c, d, wordArray[wordCount + 12], S41, 0x655B59C3); /* 53 */
       d = roundI(d, a, b, c, wordArray[wordCount + 3],  S42, 0x8F0CCC92); /* 54 */
       c = roundI(c, d, a, b, wordArray[wordCount + 10], S43, 0xFFEFF47D); /* 55 */
       b = roundI(b, c, d, a, wordArray[wordCount + 1],  S44, 0x85845DD1); /* 56 */
       a = roundI(a, b, c, d, wordArray[wordCount + 8],  S41, 0x6FA87E4F); /* 57 */
       d = roundI(d, a, b, c, wordArray[wordCount + 15], S42, 0xFE2CE6E0); /* 58 */
       c = roundI(c, d, a, b, wordArray[wordCount + 6],  S43, 0xA3014314); /* 59 */
       b = roundI(b, c, d, a, wordArray[wordCount + 13], S44, 0x4E0811A1); /* 60 */
       a = roundI(a, b, c, d, wordArray[wordCount + 4],  S41, 0xF7537E82); /* 61 */
       d = roundI(d, a, b, c, wordArray[wordCount + 11], S42, 0xBD3AF235); /* 62 */
       c = roundI(c, d, a, b, wordArray[wordCount + 2],  S43, 0x2AD7D2BB); /* 63 */
       b = roundI(b, c, d, a, wordArray[wordCount + 9],  S44, 0xEB86D391); /* 64 */        
       
       
           
       a = addUnsigned(a, aa);
       b = addUnsigned(b, bb);
       c = addUnsigned(c, cc);
       d = addUnsigned(d, dd);
     }  
       
     return wordToHex(a) + wordToHex(b) + wordToHex(c) + wordToHex(d);
   }

   private int mixRound(int f , int a , int b , int x , int s , int t ) {
     return addUnsigned(rotateLeft(addUnsigned(addUnsigned(a,f), addUnsigned(x,t)), s), b);
   }

   public static void runDemo(String[] args) {    

       String s = "123";
       s = md5(s);
       System.out.println("s = " + s);  

   }
   
   public static String md5(String str) {  
       Md5 demo = new Md5();  
       return demo.digest(str);  
   }
}
