/*
 * Decodes Base64 text whose first 16 bytes are an IV and whose later 16-byte blocks are
 * AES-decrypted one at a time, and encrypts with a 32-byte key whose first half is the IV. It also
 * frames byte packets by XOR-ing them with the low byte of a key id and prefixing an XOR-masked
 * length header, and unframes them into a string. decrypt relies on aesCBCDecrypt, and the framing
 * methods modify the caller's array in place.
 */
package com.pg.zjhbs.net;

import com.sd02.common.util.ArrayUtil;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    private static final String key = "BASE64_AES_KEY_PLACEHOLDER";
    public static final String KEY_ALGORITHM = "AES";
    public static final String CIPHER_ALGORITHM = "AES/CBC/NoPadding";

    public static String decrypt(String data) {
        try {
            byte[] bytes = Base64Utils.getDecoder().decode(data);
            //密钥
            byte[] keyBytes = Base64Utils.getDecoder().decode(key);
            //肯定十六字节IV
            byte[] ivs = ArrayUtil.subByte(bytes, 0, 16);
            // Whole 16-byte blocks only; for 48 decoded bytes i is 3, giving the IV plus blocks at
            // offsets 16 and 32, and any trailing partial block is ignored.
            int i = bytes.length / 16;

            StringBuilder stringBuilder = new StringBuilder();
            for (int z = 1; z < i; z++) {
                byte currentBytes[] = ArrayUtil.subByte(bytes, z * 16, 16);
                // Each block is decrypted on its own with the same leading IV, not chained to the
                // previous ciphertext block.
                stringBuilder.append(aesCBCDecrypt(currentBytes, keyBytes, ivs));
            }
            // ISO-8859-1 turns each char back into exactly one byte, so the joined plaintext bytes
            // are then read as UTF-8; trim strips trailing spaces and NULs.
            String result = new String(stringBuilder.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // Any decoding or cipher failure yields null instead of an exception.
            return null;
        }
    }

    private static String aesCBCDecrypt(byte[] data, byte[] key, byte[] ivs) throws Exception {
        Cipher aes = null;
        //"算法/模式/补码方式")
        aes = Cipher.getInstance(CIPHER_ALGORITHM);
        //使用CBC模式，需要一个向量iv
        IvParameterSpec iv = new IvParameterSpec(ivs);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, KEY_ALGORITHM);
        aes.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);

        // With NoPadding, data must be a multiple of 16 bytes.
        byte[] result = aes.doFinal(data);
        String originalString = new String(result, StandardCharsets.ISO_8859_1);
        return originalString;
    }

    public static String binary(byte[] bytes, int radix) {
        // For {0xFF} and radix 16 this gives "ff"; leading zero bytes are dropped.
        return new BigInteger(1, bytes).toString(radix);// 这里的1代表正数
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        if (key == null) {
            return null;
        }
        try {
            if (key.length != 32) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key,
                    KEY_ALGORITHM);
            // The IV is the first 16 bytes of the key itself.
            byte[] ivs = ArrayUtil.subByte(key, 0, 16);
            IvParameterSpec iv = new IvParameterSpec(ivs);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec,iv);
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }


    public static byte[] sendPackage(byte[] bytes, int keyId)
    {

        int len = bytes.length;
        for(int i = 0; i < len;i++) {
            // Only the low byte of keyId is used as the mask.
            bytes[i] ^= (byte)keyId;
        }
        byte[] ret = new byte[0];
        if (keyId > 0) {
            if (len < 255) {
                ret = new byte[1];

                byte ret1 =  (byte)keyId;
                // keyId 3 with 10 bytes gives header 10 ^ 3 = 9.
                ret[0] = (byte)( ret1 ^  (byte)len);
            }
            else
            {
                ret = new byte[5];
                byte ret1 =  (byte)keyId;
                // 0xFF XOR the key marks a four-byte big-endian length following it.
                ret[0] = (byte)(ret1 ^ 0xFF);
                ret[1] = (byte)( ret1 ^  (byte)(len >> 24));
                ret[2] = (byte)(ret1 ^  (byte)(len >> 16));
                ret[3] = (byte)(ret1 ^ (byte)(len >> 8));
                ret[4] = (byte)(ret1 ^ (byte)(len & 0xFF));
            }
        }

        return ArrayUtil.byteMerger(ret,bytes);

    }

    public static String receivePackage(byte[] bytes, int keyId) {
        int len = bytes.length;
        for (int i = 0; i < len; i++) {
            bytes[i] ^= (byte)keyId;
        }
        // After unmasking, a first byte of 0xFF means a five-byte header; keyId at or below zero
        // means no header.
        int offset = keyId > 0 ? ((bytes[0] & 0xFF) == 0xFF ? 5 : 1) : 0;

        if (len < 0xFF) {
            bytes[0] = (byte)( (byte)keyId ^ bytes[0]);
        } else {

            byte ret =  (byte)keyId;
            bytes[0] = (byte)(ret ^ 0xFF);
            bytes[1] = (byte)(ret ^  (byte)(len >> 24));
            bytes[2] = (byte)(ret ^  (byte)(len >> 16));
            bytes[3] = (byte)(ret ^ (byte)(len >> 8));
            bytes[4] = (byte)(ret ^ (byte)(len & 0xFF));
        }

        // Decodes with the platform default charset.
        return new String(bytes, offset, len - offset);
    }

}
