/*
 * Derives a repeatable Base64 string from a value and a salt using PBKDF2 with HMAC-SHA512, so the
 * same value and salt always give the same output.
 */
package com.calvora.secnor.main.java.utils;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class CryptUtils {

    public static String getSimpleHashedValue(String value, String salt) {

        System.out.println(" simple hashed value");

        try{
            // Runs 118 iterations and asks for a 256-bit key (32 times Byte.SIZE of 8). The salt
            // bytes come from the platform default charset.
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512")
                    .generateSecret(new PBEKeySpec(
                            value.toCharArray(),
                            salt.getBytes(),
                            118,
                            32 * Byte.SIZE))
                    .getEncoded();

            // The 32 derived bytes encode to a 44-character Base64 string.
            return Base64.getEncoder().encodeToString(key);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | NullPointerException ex){
            System.out.println("caught : " + ex.toString());
            throw new RuntimeException(ex);
        }
    }
}
