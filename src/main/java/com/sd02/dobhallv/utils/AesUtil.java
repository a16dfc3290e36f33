/*
 * Decodes Base64 input whose first 16 bytes act as the CBC IV, then decrypts each later 16-byte
 * block on its own with the fixed key and no padding. It rebuilds text by mapping bytes one-to-one
 * through ISO-8859-1 and reading them as UTF-8. encrypt takes a caller-supplied 32-byte key whose
 * first 16 bytes also serve as the IV. sendPackage and receivePackage XOR every byte with a
 * one-byte mask, changing the array passed in, and sendPackage adds a masked length header.
 */
package com.sd02.dobhallv.utils;

import com.sd02.common.util.ArrayUtil;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    private static final String key = "NjFzM0ZkNzZoVDRrMHNtTA==";
    public static final String KEY_ALGORITHM = "AES";

    public static final String CIPHER_ALGORITHM = "AES/CBC/NoPadding";

    public static String decrypt(String data) {
        try {
            byte[] encrypted = Base64Utils.getDecoder().decode(data);
            byte[] keyBytes = Base64Utils.getDecoder().decode(key);

            // 前16字节为向量
            byte[] iv = ArrayUtil.subByte(encrypted, 0, 16);
            // Integer division counts whole blocks, and block 0 is the IV, so the loop starts at
            // 1; for 48 bytes it decrypts the blocks at offsets 16 and 32, and trailing bytes past
            // a multiple of 16 are dropped.
            int length = encrypted.length/16;
            StringBuilder str = new StringBuilder();

            for(int i=1;i<length;i++){
                String s = aesCBCDecrypt(ArrayUtil.subByte(encrypted, i*16, 16), keyBytes, iv);
                str.append(s);
            }
            // Turning the chars back into their original bytes lets UTF-8 sequences split across
            // blocks join up before decoding; trim strips trailing NULs and spaces left in the
            // last block.
            return new String(str.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure prints the stack trace and gives null instead of throwing.
            return null;
        }
    }
    /**
     * With NoPadding the input must be a multiple of 16 bytes, so each call gets exactly one
     * block.
     */
    private static String aesCBCDecrypt(byte[] encrypted, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);// "算法/模式/补码方式"
        cipher.init(Cipher.DECRYPT_MODE , new SecretKeySpec( key ,KEY_ALGORITHM ),new IvParameterSpec(iv));
        byte[] decryptBytes = cipher.doFinal(encrypted);
        return new String(decryptBytes, StandardCharsets.ISO_8859_1);
    }

    /**
     * 把字节数组按指定进制转为字符串
     */
    public static String binary(byte[] bs, int i) {
        // Signum 1 treats the bytes as an unsigned magnitude, so {0x01, 0xFF} in radix 16 gives
        // "1ff", and leading zero bytes vanish.
        return new BigInteger(1, bs).toString(i);
    }


    public static byte[] encrypt(byte[] data, byte[] keyBytes) {
        if (keyBytes == null) return null;
        try {
            // Only a 32-byte key, which selects AES-256, is accepted; other lengths return null.
            if(keyBytes.length != 32) return null;
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);// "算法/模式/补码方式"
            SecretKeySpec secretKey = new SecretKeySpec( keyBytes ,KEY_ALGORITHM );// 加密算法的密钥必须是这个形式的
            byte[] iv = ArrayUtil.subByte(keyBytes, 0, 16);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey,new IvParameterSpec(iv));// 设置工作模式为加密模式，给出密钥和向量
            // Data whose length is not a multiple of 16 makes doFinal throw, and that is swallowed
            // and returns null.
            return cipher.doFinal(data);//原文byte[],比如utf-8编码获取方式转为byte数组

        } catch (Exception e) {
        }
        return null;
    }

    /**
     * XORs packs in place with the low byte of i, then adds a header only when i > 0; for i = 3
     * and 10 bytes the header is one byte, 3 ^ 10 = 9.
     */
    public static byte[] sendPackage(byte[] packs, int i) {
        int length = packs.length;
        for (int j = 0; j < length; j++) {
            packs[j] = (byte) (packs[j] ^ i);
        }
        byte[] info = new byte[0];
        if (i >  0) {
            if (length < 255) {
                info = new byte[1];
                info[0] = (byte) ((byte) i ^ (byte) length);

            } else {
                // Lengths of 255 or more get a marker byte i ^ 255, followed by the length as four
                // big-endian bytes, each XORed with i.
                info = new byte[5];
                info[0] = (byte) ((byte) i ^ 255);
                info[1] = (byte) ((byte) (length >> 24) ^ (byte) i);
                info[2] = (byte) ((byte) (length >> 16) ^ (byte) i);
                info[3] = (byte) ((byte) (length >> 8) ^ (byte) i);
                info[4] = (byte) ((byte) i ^ (byte) (length&0xFF));
            }
        }
        return ArrayUtil.byteMerger(info, packs);
    }

    public static String receivePackage(byte[] packs, int i) {
        int length = packs.length;
        for (int j = 0; j < length; j++) {
            packs[j] = (byte) (packs[j] ^ i);
        }
        // After unmasking, a leading 0xFF marks the 5-byte header, any other first byte marks a
        // 1-byte one, and i <= 0 means no header.
        int offset = i > 0 ? ((packs[0] & 0xFF) == 0xFF ? 5 : 1) : 0;
        if (length < 255) {
            packs[0] = (byte) ((byte) i ^ packs[0]);

        } else {
            packs[0] = (byte) ((byte) i ^ 255);
            packs[1] = (byte) ((byte) (length >> 24) ^ (byte) i);
            packs[2] = (byte) ((byte) (length >> 16) ^ (byte) i);
            packs[3] = (byte) ((byte) (length >> 8) ^ (byte) i);
            packs[4] = (byte) ((byte) i ^ (byte) (length & 0xFF));
        }
        // Decodes the bytes after the header with the platform default charset.
        return new String(packs, offset, length - offset);
    }

}
