/*
 * Runs a Diffie–Hellman exchange over the hex modulus pStr, keeps its result as a fingerprint plus
 * a 32-byte AES key in MMKV, and uses that key for AES-CBC. calculateGa makes a random exponent a
 * and the public value ga. The caller sends ga, receives gb and the server's fingerprint, and
 * passes them with the same params map to calculateFingerprint, which saves the result only when
 * the fingerprints match. init reloads the saved values into the static fields, needVerification
 * reports when either one is missing, and clearFingerParams or logout wipe them.
 */
package com.sd02.common.retrofit;

import com.sd02.common.util.ArrayUtil;
import com.sd02.common.util.StringToHex;
import com.sd02.common.util.StringUtils;
import com.tencent.mmkv.MMKV;

import java.math.BigInteger;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    public static final String KEY_ALGORITHM = "AES";
    public static final String CIPHER_ALGORITHM = "AES/CBC/PKCS7Padding"; //算法/模式/补码方式
    private static final String pStr = "C71CAEB9C6B1C9048E6C522F70F13F73980D40238E3E21C14934D037563D930F48198A0AA7C14058229493D22530F4DBFA336F6E0AC925139543AED44CCE7C3720FD51F69458705AC68CD4FE6B6B13ABDC9746512969328454F18FAF8C595F642477FE96BB2A941D5BCD1D4AC8CC49880708FA9B378E3C4F3A9060BEE67CF9A4A4A695811051907E162753B56B0F6B410DBA74D8A84B2A14B3144E0EF1284754FD17ED950D5965B4B9DD46582DB1178D169C6BC465B0D6FF9CA3928FEF5B9AE4E418FC15E83EBEA0F87FA9FF5EED70050DED2849F47BF959D956850CE929851F0D8115F635B105EE2E4E15D04B2454BF6F4FADF034B10403119CD8E3B92FCC5B";
    private static final BigInteger generator = new BigInteger("5", 16);
    /**
     * Null until init finds a stored key or a verified exchange saves one; encrypt and decrypt
     * return null while it is null.
     */
    public static byte[] keyHex;
    public static String fingerprint;

    public static void init() {
        fingerprint = MMKV.defaultMMKV().getString("finger_prints", null);
        keyHex = MMKV.defaultMMKV().getBytes("key_hex", null);
    }

    /**
     * True when either saved value is absent, so the exchange must run again before the key can be
     * used.
     */
    public static boolean needVerification() {
        return fingerprint == null || keyHex == null;
    }

    public static void clearFingerParams() {
        MMKV.defaultMMKV().putString("finger_prints", null);
        MMKV.defaultMMKV().putBytes("key_hex", null);
        fingerprint = null;
        keyHex = null;
    }

    public static void logout() {
        clearFingerParams();
        MMKV.defaultMMKV().putLong("uid", -1);
    }

    /**
     * The returned map holds a and p as BigInteger for calculateFingerprint, so they are not
     * computed twice, and holds ga as hex passed through supplyZero with width 512 for sending.
     */
    public static HashMap<String, Object> calculateGa() {
        BigInteger p = new BigInteger(pStr, 16);
        String str1 = StringUtils.randomHexString(512);

        BigInteger a = new BigInteger(str1, 16);
        //计算Ga
        String ga = generator.modPow(a, p).toString(16);
        HashMap<String, Object> params = new HashMap<>();
        params.put("a", a);
        params.put("p", p);
        params.put("ga", StringUtils.supplyZero(ga, 512));
        return params;
    }

    /**
     * @param params 由 calculateGa 函数获取，主要为了获取a 和 p ,避免二次计算
     * @param gb                //服务端返回的 gb（十六进制）
     * @param remoteFingerprint //服务端保存的指纹
     * @param uid               //uid用来做惟一表示
     * @param needSave          //是否要存到本地
     * @return 是否验证成功
     */
    public static boolean calculateFingerprint(HashMap<String, Object> params, String gb, String remoteFingerprint, long uid, boolean needSave) {
        BigInteger a = (BigInteger) params.get("a");
        BigInteger p = (BigInteger) params.get("p");
        if (a != null && p != null) {
            BigInteger gba = new BigInteger(gb, 16);
            // gb^a mod p equals the server's ga^b mod p, so both sides reach the same shared value
            // without ever sending it.
            gba = gba.modPow(a, p);
            // The shared value gets the same supplyZero width as ga before it becomes bytes, and
            // both the fingerprint and the key are taken from those bytes.
            String gba_str = StringUtils.supplyZero(gba.toString(16), 512);
            byte[] gba_bytes = StringToHex.hexStringToByteArray(gba_str);
            String prints = StringToHex.calcFingerPrint(gba_bytes);
            boolean equals = prints.equals(remoteFingerprint);
            // On a mismatch, or when needSave is false, nothing is stored, but the comparison
            // result is still returned.
            if (equals && needSave) {
                byte[] key = ArrayUtil.subByte(StringToHex.hexStringToByteArray(gba_str), 0, 32);//密钥的范围是 0-32
                MMKV.defaultMMKV().putString("finger_prints", prints);
                MMKV.defaultMMKV().putBytes("key_hex", key);
                MMKV.defaultMMKV().putLong("uid", uid);
                fingerprint = prints;
                keyHex = key;
            }
            return equals;
        }
        return false;
    }

    /**
     * Returns null instead of throwing for a null key, for a key that is not exactly 32 bytes
     * (AES-256), or for any cipher failure. The IV is taken from the key by subByte(key, 16, 16),
     * so the same key rebuilds the same IV in decrypt.
     */
    public static byte[] encrypt(byte[] arr, byte[] key) {

        if (key == null) {
            return null;
        }
        try {
            if (key.length != 32) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            SecretKeySpec keySpec = new SecretKeySpec(key, KEY_ALGORITHM);

            byte[] ivByte = ArrayUtil.subByte(key, 16, 16);
            IvParameterSpec iv = new IvParameterSpec(ivByte);//使用CBC模式，需要一个向量iv，可增加加密算法的强度
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            return cipher.doFinal(arr);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Mirrors encrypt with the same null returns; data that fails the padding check on decryption
     * also comes back as null.
     */
    public static byte[] decrypt(byte[] arr, byte[] key) {

        if (key == null) {
            return null;
        }
        try {
            if (key.length != 32) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            SecretKeySpec keySpec = new SecretKeySpec(key, KEY_ALGORITHM);

            byte[] ivByte = ArrayUtil.subByte(key, 16, 16);
            IvParameterSpec iv = new IvParameterSpec(ivByte);//使用CBC模式，需要一个向量iv，可增加加密算法的强度
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            return cipher.doFinal(arr);
        } catch (Exception e) {
            return null;
        }
    }
}
