/*
 * Keeps string values as separate encrypted files under the app's files directory in a "secure"
 * folder. Every entry is encrypted with one AES main key. That key is stored in the KEY file,
 * encrypted with an RSA pair held in the Android Key Store under the package name. getMainKey
 * creates or loads the RSA pair and then the main key on first use. getString and putString are
 * synchronized on the instance and keep plaintext values in an in-memory cache.
 */
package com.galdanor.secure;

import logging.Logger;

import java.io.File;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.AppContextHolder;

public final class SecureStorage {

    private static final String storageDir;

    static {
        // Computed once when the class loads, so AppContextHolder must already hold a context
        // before SecureStorage is first touched.
        storageDir = AppContextHolder.get().getFilesDir().getAbsolutePath() + File.separator + "secure";
    }

    private static final String keyFilePath = storageDir + File.separator + "KEY";

    /**
     * Maps an entry name to its plaintext. It holds only entries this instance has read or
     * written, and it is accessed only under the instance lock.
     */
    private final Map<String, String> cache = new HashMap<>();

    private Cipher cipher;

    private Key mainKey;

    private static final String packageName = AppContextHolder.get().getPackageName();

    /**
     * mkdir creates only the last directory level, and its result is ignored, so a failure shows
     * up later when a file write fails.
     */
    public SecureStorage() {
        //create directory if not exists
        File dir = new File(storageDir);
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdir();
        }
    }

    private static Key generateKey() throws EncryptionException {
        return CryptoUtils.generateAesKey();
    }

    /**
     * One AES cipher is reused per instance, and CryptoUtils re-initialises it on every encrypt or
     * decrypt call.
     */
    private Cipher getCipher() throws EncryptionException {
        if (cipher == null) {
            cipher = CryptoUtils.createAesCipher();
        }
        return cipher;
    }

    /**
     * Runs only while mainKey is null. A read or decrypt failure on the KEY file is logged and
     * treated like a missing file, so a new AES key is generated and written over the KEY file.
     * Entries written under the old key then no longer decrypt with the new one.
     */
    private Key getMainKey() throws EncryptionException {
        if (mainKey == null) {
            Cipher rsaCipher = CryptoUtils.createRsaCipher();
            KeyPair keyPair = loadKeyPair();
            try {
                mainKey = loadMainKey(rsaCipher, keyPair);//lazy load
            } catch (Exception e) {
                Logger.error("SecureStorage", "Can't load main key", e);
            }
            if (mainKey == null) {
                mainKey = generateKey();
                storeMainKey(rsaCipher, keyPair, mainKey);
            }
        }
        return mainKey;
    }

    private static String getEntryPath(String key) {
        return storageDir + File.separator + key;
    }

    private static KeyPair loadKeyPair() throws EncryptionException {
        // Load the RSA key pair from the Android Key Store, or generate one if it is missing
        KeyStore keyStore = CryptoUtils.loadKeyStore();
        KeyPair keyPair = CryptoUtils.getKeyPair(keyStore, packageName);
        // The first run, or a run after the alias is removed from the Key Store, creates a new RSA
        // pair there.
        return  (keyPair != null) ? keyPair : CryptoUtils.generateRsaKeyPair(packageName, "AndroidKeyStore");//lazy load
    }

    private static Key loadMainKey(Cipher rsaCipher, KeyPair keyPair) throws EncryptionException {
        // Load the main AES secret key from the key file, decrypting it with the RSA private key
        Key mainKey = null;
        File mainKeyFile = new File(keyFilePath);
        // No KEY file means null, which makes getMainKey generate and store a new key.
        if (mainKeyFile.exists()) {
            byte[] mainKeyBytes = CryptoUtils.decryptFile(keyFilePath, rsaCipher, keyPair.getPrivate());
            mainKey = new SecretKeySpec(mainKeyBytes, "AES");
        }
        return mainKey;
    }

    private static void storeMainKey(Cipher rsaCipher, KeyPair keyPair, Key mainKey) throws EncryptionException {
        // Store the main AES secret key in the key file, encrypted with the RSA public key
        CryptoUtils.encryptFile(keyFilePath, rsaCipher, keyPair.getPublic(), mainKey.getEncoded());
    }

    /**
     * On a cache hit the file is never read. A missing file or decrypt failure is logged and
     * returns null, and null is not cached, so the next call tries the file again. Bytes become a
     * String with the platform default charset, matching getBytes in putString.
     */
    public String getString(String key) {
        synchronized (this) {
            try {
                if (!cache.containsKey(key)) {
                    byte[] mainKeyBytes = CryptoUtils.decryptFile(getEntryPath(key), getCipher(), getMainKey());
                    String value = new String(mainKeyBytes);
                    cache.put(key, value);
                    return value;
                }
                return cache.get(key);
            } catch (Exception e) {
                Logger.warning("SecureStorage", "Can't load entry %s: %s", key, e.getMessage());
            }
            return null;
        }
    }

    /**
     * A null value deletes both the cache entry and the file. Otherwise the value is encrypted
     * over the entry file first and cached only after that succeeds, so a failed write leaves the
     * cache as it was. Failures are logged, not thrown.
     */
    public synchronized void putString(String key, String value) {
        try {
            String filePath = getEntryPath(key);
            if (value != null) {
                CryptoUtils.encryptFile(filePath, getCipher(), getMainKey(), value.getBytes());//lazy load
                cache.put(key, value);
            } else {
                cache.remove(key);
                File file = new File(filePath);
                if (file.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
            }
        } catch (Exception e) {
            Logger.error("SecureStorage", "Can't save entry " + key, e);
        }
    }

}
