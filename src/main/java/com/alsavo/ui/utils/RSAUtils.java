package com.alsavo.ui.utils;

import android.util.Base64;

import com.alsavo.ui.R;
import com.alsavo.ui.context.DDUIApplication;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA for the video page resolver: its parts come encrypted with the server's private key.
 */
public class RSAUtils {

    /**
     * 公钥解密: Base64 密文 (RSA/ECB/PKCS1Padding, one or more blocks) with the public key of the
     * string resource xiutan_public_key (X.509, Base64).
     */
    public static String jieMiByPublicKey(String data) throws Exception {
        // The key is read from resources and parsed again on every call.
        String key = DDUIApplication.getUIApp().getString(R.string.xiutan_public_key);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        byte[] encrypted = Base64.decode(data, Base64.DEFAULT);
        // The block size is the modulus length in bytes: 256 for a 2048-bit key.
        int block = (((RSAPublicKey) publicKey).getModulus().bitLength() + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each block is decrypted on its own. The last block is whatever remains after the full
        // ones.
        for (int i = 0; i < encrypted.length; i += block) {
            out.write(cipher.doFinal(encrypted, i, Math.min(block, encrypted.length - i)));
        }
        // The joined plaintext is read as UTF-8.
        return new String(out.toByteArray(), "UTF-8");
    }
}
