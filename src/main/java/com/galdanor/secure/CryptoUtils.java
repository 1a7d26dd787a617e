/*
 * Static helpers that create AES and RSA keys and ciphers, open the Android Key Store, and encrypt
 * or decrypt whole files, with each public method wrapping any exception in an
 * EncryptionException. The file methods take a cipher and key made by the factory methods,
 * initialise the cipher themselves, and stream bytes between a file and memory through copyStream.
 * Because the cipher is re-initialised on every file call, one instance can serve many encrypt and
 * decrypt calls one after another.
 */
package com.galdanor.secure;

import android.annotation.SuppressLint;
import android.security.KeyPairGeneratorSpec;

import app.AppContextHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.security.auth.x500.X500Principal;

final class CryptoUtils {

    /**
     * Copies in 1024-byte chunks until read returns -1, and neither flushes nor closes either
     * stream, so the caller owns both.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead = -1;

        while ((bytesRead = input.read(buffer)) != -1){
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * The whole plaintext is collected in memory and returned. A missing file, a wrong key or bad
     * padding all surface as an EncryptionException naming the path.
     */
    public static byte[] decryptFile(String filePath, Cipher cipher, Key key) throws EncryptionException {
            try {
                cipher.init(Cipher.DECRYPT_MODE, key);
                // Try-with-resources closes the CipherInputStream, which also closes the
                // FileInputStream wrapped inside it.
                try (ByteArrayOutputStream out = new ByteArrayOutputStream(); CipherInputStream in =
                        new CipherInputStream(new FileInputStream(filePath), cipher)) {
                    copyStream(in, out);
                    return out.toByteArray();
                }
            } catch (Exception e) {
                throw new EncryptionException(String.format("Unable to decrypt file at path %s", filePath), e);
            }
    }

    /**
     * FileOutputStream truncates any file already at the path, so the previous contents are
     * replaced rather than appended to.
     */
    public static void encryptFile(String filePath, Cipher cipher, Key key, byte[] content) throws EncryptionException {
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Closing the CipherOutputStream finishes the cipher and writes the final block, so
            // the file is complete only once this try block has exited.
            try (ByteArrayInputStream in = new ByteArrayInputStream(content); CipherOutputStream out =
                    new CipherOutputStream(new FileOutputStream(filePath), cipher)) {
                copyStream(in, out);
            }
        } catch (Exception e) {
            throw new EncryptionException(String.format("Unable to encrypt data and store it to file at path %s", filePath), e);
        }

    }

    /**
     * Yields a fresh 128-bit AES key from the default provider.
     */
    public static Key generateAesKey() throws EncryptionException {
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance("AES"); // AES
            keyGen.init(128);
            return keyGen.generateKey();
        } catch (Exception e) {
            throw new EncryptionException("Unable to generate AES key", e);
        }
    }

    /**
     * The spec ties the pair to the alias, with subject CN=alias, a 2048-bit key and validity from
     * now until one year later. With the AndroidKeyStore provider, the generated pair is kept in
     * that store under the alias.
     */
    public static KeyPair generateRsaKeyPair(String alias, String provider) throws EncryptionException {
        try {
            KeyPairGeneratorSpec spec;
            KeyPairGeneratorSpec.Builder specBuilder = new KeyPairGeneratorSpec.Builder(AppContextHolder.get());
            specBuilder.setAlias(alias);
            specBuilder.setSubject(new X500Principal("CN=" + alias));
            specBuilder.setSerialNumber(BigInteger.valueOf(1919));
            specBuilder.setKeySize(2048);
            specBuilder.setStartDate(new Date());
            // Adds one calendar year to the current time to get the certificate end date.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, 1);
            specBuilder.setEndDate(cal.getTime());
            spec = specBuilder.build();
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA", provider);
            gen.initialize(spec);
            return gen.generateKeyPair();
        } catch (Exception e) {
            throw new EncryptionException("Unable to generate RSA key pair", e);
        }
    }

    /**
     * A new Cipher is created on every call, using only the transformation name "AES".
     */
    @SuppressLint("GetInstance")
    public static Cipher createAesCipher() throws EncryptionException {
        try {
            return Cipher.getInstance("AES");
        } catch (Exception e) {
            throw new EncryptionException("Unable to create AES Cipher", e);
        }
    }

    /**
     * The Android Key Store has to be loaded with a null parameter before any entry can be read.
     */
    public static KeyStore loadKeyStore() throws EncryptionException {
        try {
            KeyStore store = KeyStore.getInstance("AndroidKeyStore");
            store.load(null);
            return store;
        } catch (Exception e) {
            throw new EncryptionException("Unable to load Android Key Store", e);
        }
    }

    /**
     * Returns null when the alias has no private key. If a private key exists but no certificate
     * does, the resulting NullPointerException is wrapped as an EncryptionException, and so is a
     * ClassCastException from a non-private-key entry.
     */
    public static KeyPair getKeyPair(KeyStore store, String alias) throws EncryptionException {
        try {
            PrivateKey privateKey = (PrivateKey) store.getKey(alias, null);
            PublicKey publicKey = (privateKey != null) ? store.getCertificate(alias).getPublicKey() : null;

            if (publicKey != null) {
                return new KeyPair(publicKey, privateKey);
            }
        } catch (Exception e) {
            throw new EncryptionException(String.format("Unable to get key pair with alias %s from the key store", alias), e);
        }
        return null;
    }

    /**
     * PKCS#1 v1.5 padding limits how much data one RSA operation can take, which suits small
     * payloads such as an encoded AES key.
     */
    @SuppressLint("GetInstance")
    public static Cipher createRsaCipher() throws EncryptionException {
        try {
            return Cipher.getInstance("RSA/ECB/PKCS1Padding");
        } catch (Exception e) {
            throw new EncryptionException("Unable to create RSA Cipher", e);
        }
    }
}
