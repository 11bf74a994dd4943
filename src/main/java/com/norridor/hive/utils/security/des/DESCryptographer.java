/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding and writes the ciphertext as text of
 * "0x"-prefixed hexadecimal numbers. decrypt parses that text back into bytes and returns the
 * plaintext. The constructor prepares one cipher for each direction from a single key and a fixed
 * IV, and each instance keeps both for its lifetime. Checked crypto exceptions are wrapped in
 * DESException.
 */
package com.norridor.hive.utils.security.des;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class DESCryptographer {

    private Cipher ecipher;
    private Cipher dcipher;

    public DESCryptographer(SecretKey key) throws DESException
    {
        // 8-byte initialization vector
        byte[] iv = new byte[] {
            (byte) 0x8E, 0x12, 0x39, (byte) 0x9C,
            0x07, 0x72, 0x6F, 0x5A
        };

        // Both ciphers share this IV. Decryption recovers data only if it was encrypted with the
        // same key and IV.
        AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);

        try {
            ecipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            dcipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

            // The key must suit DES. Otherwise InvalidKeyException is raised here and wrapped.
            ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
            dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
        }
        catch(InvalidAlgorithmParameterException e) {
            throw new DESException(e);
        }
        catch(NoSuchPaddingException e) {
            throw new DESException(e);
        }
        catch(NoSuchAlgorithmException e) {
            throw new DESException(e);
        }
        catch(InvalidKeyException e) {
            throw new DESException(e);
        }

    }
    /**
     * Each byte is written as "0x" plus Integer.toString of its signed value, with no padding.
     * Byte 10 gives "0xa" and byte -1 gives "0x-1". hexToByte relies on the "0x" markers to split
     * the text.
     */
    private String bytesToHex(byte[] bytes) {
        int b;
        String res = new String("");
        for (int i = 0; i < bytes.length; i++) {
            b=bytes[i];
            res = res.concat("0x");
            res=res.concat(Integer.toString(b, 16));
        }
        return res;
    }

    public String encrypt(String plainText) throws DESException{
        byte[] out;
        try {
            // getBytes uses the platform default charset, as does new String in decrypt, so a
            // round trip needs the same default on both sides. doFinal returns the cipher to its
            // initialized state, which lets the instance be reused.
            out = ecipher.doFinal(plainText.getBytes());
        }
        catch(BadPaddingException e) {
            throw new DESException(e);
        }
        catch(IllegalBlockSizeException e) {
            throw new DESException(e);
        }
        String r=bytesToHex(out);
        return r;
    }

    /**
     * Splits the text at each "0x" and parses every token in base 16, including a leading minus.
     * For example, "0xa0x-1" gives tokens "a" and "-1", which become bytes 10 and -1. Text before
     * the first marker is ignored, and text with no marker yields an empty array.
     */
    private byte[] hexToByte(String hexString) throws DESException{
        byte[] res=new byte[0];
        int firstIndex=hexString.indexOf("0x");
        int lastIndex=-1;
        while (firstIndex>-1) {
            lastIndex=hexString.indexOf("0x", firstIndex+1);
            String s=null;
            if (lastIndex>-1) 
                s=hexString.substring(firstIndex+2, lastIndex);
            else
                s=hexString.substring(firstIndex+2, hexString.length());
            int i=0;
            try {
                i=Integer.parseInt(s, 16);
            }
            catch(NumberFormatException e) {
                throw new DESException(e);
            }
            byte[] temp=res;
            // The array grows by one element per token by copying the old contents.
            res=new byte[res.length+1];
            int j=0;
            for (j=0;j<temp.length;j++) {
                res[j]=temp[j];
            }
            res[j]=(byte) i;
            // A missing next marker means this token ran to the end of the string.
            if (lastIndex<0) break;
            firstIndex=lastIndex;
        }
        return res;
    }

    public String decrypt(String encryptedText) throws DESException {
	byte[] etb=hexToByte(encryptedText);
        byte[] out=null;
        try {
            // A byte count that is not a multiple of 8 raises IllegalBlockSizeException. A wrong
            // key or altered data usually raises BadPaddingException.
            out=dcipher.doFinal(etb);
        }
        catch(BadPaddingException e) {
            throw new DESException(e);
        }
        catch(IllegalBlockSizeException e) {
            throw new DESException(e);
        }
        return new String(out);
    }
}
