/*
 * Static helpers with no shared state: reading key=value config files, the app version and browser
 * user agent, hex conversion, random strings, and building ClientUserId values from telephony and
 * Wi-Fi identifiers. Each identifier getter reads one value from a system service and hands it to
 * createClientUserId. That method encrypts it with password-based encryption, falls back to a
 * one-byte XOR, or keeps plain text, then hex-encodes any encrypted result. getClientUserId tries
 * the telephony getters in a fixed order. byteArrayToHexString and hexStringToByteArray serve the
 * id encoding, random strings and string-resource decoding.
 */
package com.soldanor.client.android.apputils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public final class AppUtils
{
   private static final String CLASS_TAG = AppUtils.class.getSimpleName();
   
   public static final String UTF8_CHARSET = "UTF8";
   
   /** Radix used to parse hex strings. */
   private static final int HEX_RADIX = 16; 
   
   /**
    * Indexed by a nibble value 0 to 15, so output hex digits are always lowercase.
    */
   private static final char[] NIBBLE_TO_HEX = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
   
   private static final int NIBBLE_SHIFT = 4;
   
   private static final int NIBBLE_HIGH_MASK = 0xf0;
   
   private static final int NIBBLE_LOW_MASK = 0x0f;
   
   /**
    * Iteration count and salt given to PBEParameterSpec; reversing an encrypted id needs these
    * same values and the same key.
    */
   private static final int PBE_COUNT = 18;
   
   private static final byte[] PBE_SALT = { 0, 0, 0, 0, 0, 0, 0, 0 };
   
   /**
    * Each line is split at its first '='; the key is trimmed and lowercased, the value trimmed.
    * For example "Port = 80" stores port=80, while "=x", "key=" and lines without '=' are skipped.
    * A later duplicate key overwrites an earlier one. If the file cannot be opened or read, the
    * entries read so far are returned, possibly an empty map.
    */
   public static Map<String, String> configToMap(String configFilename)
   {
      HashMap<String, String> configMap = new HashMap<String, String>();
      BufferedReader br = null;
      try
      {
         FileInputStream fis = new FileInputStream(new File(configFilename));
         br = new BufferedReader(new InputStreamReader(fis));
         String line = br.readLine();
         while (line != null)
         {
            int idx = line.indexOf('=');
            // idx <= 0 rejects a missing '=' and a line starting with it; the length test rejects
            // '=' as the last character.
            if ((idx <= 0) || (line.length() <= (idx + 1)))
            {
               line = br.readLine();
               continue;
            }
            String key = line.substring(0, idx).trim().toLowerCase();
            String value = line.substring(idx+1).trim();
            // A key of only spaces, as in "  =x", trims to empty and is dropped.
            if (key.length() > 0)
            {
               configMap.put(key, value);
            }
            line = br.readLine();
         }
      }
      catch (IOException e)
      {
         
      }
      finally
      {
         try
         {
            if (br != null)
            {
               // Closing the reader also closes the wrapped FileInputStream; br stays null if
               // opening the file failed.
               br.close();
            }
         }
         catch (IOException e)
         {
         }
      }
      return configMap;
   }
   
   /**
    * Returns the versionName from the package manager, or "0.0.0" when the package is not
    * installed.
    */
   public static String getAppVersion(Context context, String packageName)
   {
      String versionName;
      PackageManager packageManager = context.getPackageManager();
      try
      {
         PackageInfo pi = packageManager.getPackageInfo(packageName, 0);
         versionName = pi.versionName;
      } 
      catch (PackageManager.NameNotFoundException e) 
      {
         Log.e(CLASS_TAG, packageName + " version not found.");
         versionName = "0.0.0";
      }
      return versionName;
   }

   public static String getBrowserUserAgent(Context context)
   {
      String userAgent = null;
      // A temporary WebView is created only to read its default user agent and is destroyed
      // afterwards.
      WebView wv = new WebView(context);
      WebSettings settings = wv.getSettings();
      userAgent = settings.getUserAgentString();
      if (Log.isLoggable(CLASS_TAG, Log.INFO))
      {
         Log.i(CLASS_TAG, "userAgent: " + userAgent);
      }      
      wv.destroy();
      return userAgent;
   }
      
   /**
    * Uses the phone line number; returns null when the telephony service reports none or an empty
    * string.
    */
   public static ClientUserId getMSISDNClientUserId(Context context, String pbeKey)
   {
      if (context == null)
      {
         throw new IllegalArgumentException("context cannot be null");
      }
      TelephonyManager tm = (TelephonyManager) context
            .getSystemService(Context.TELEPHONY_SERVICE);
      String subId = tm.getLine1Number();
      if (Log.isLoggable(CLASS_TAG, Log.DEBUG))
      {
         Log.d(CLASS_TAG, "Line1Number: " + subId);
      }
      ClientUserId id =
            (subId != null && subId.length() != 0)
               ? createClientUserId(subId, ClientUserId.Type.MSISDN, pbeKey)
               : null;
      return id;
   }

   public static ClientUserId getIMSIClientUserId(Context context, String pbeKey)
   {
      if (context == null)
      {
         throw new IllegalArgumentException("context cannot be null");
      }
      TelephonyManager tm = (TelephonyManager) context
            .getSystemService(Context.TELEPHONY_SERVICE);
      String subId = tm.getSubscriberId();
      if (Log.isLoggable(CLASS_TAG, Log.DEBUG))
      {
         Log.d(CLASS_TAG, "SubscriberId: " + subId);
      }
      ClientUserId id =
         (subId != null && subId.length() != 0)
            ? createClientUserId(subId, ClientUserId.Type.IMSI, pbeKey)
            : null;
      return id;
   }

   public static ClientUserId getMEIDClientUserId(Context context, String pbeKey)
   {
      if (context == null)
      {
         throw new IllegalArgumentException("context cannot be null");
      }
      TelephonyManager tm = (TelephonyManager) context
            .getSystemService(Context.TELEPHONY_SERVICE);
      String subId = tm.getDeviceId();
      if (Log.isLoggable(CLASS_TAG, Log.DEBUG))
      {
         Log.d(CLASS_TAG, "DeviceId: " + subId);
      }
      ClientUserId id =
         (subId != null && subId.length() != 0)
            ? createClientUserId(subId, ClientUserId.Type.DEVICE_SERIAL_NUMBER, pbeKey)
            : null;
      return id;
   }
   
   public static ClientUserId getWiFiMACClientUserId(Context context, String pbeKey)
   {
      if (context == null)
      {
         throw new IllegalArgumentException("context cannot be null");
      }
      // Returns null when the Wi-Fi service or its connection info is unavailable; getClientUserId
      // does not try this source.
      WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      if (wm == null)
      {
         return null;
      }
      WifiInfo wi = wm.getConnectionInfo();
      if (wi == null)
      {
         return null;
      }
      String mac = wi.getMacAddress();
      if (Log.isLoggable(CLASS_TAG, Log.DEBUG))
      {
         Log.d(CLASS_TAG, "Wifi MAC: " + mac);
      }
      ClientUserId id =
         (mac != null && mac.length() != 0)
            ? createClientUserId(mac, ClientUserId.Type.WIFI_MAC, pbeKey)
            : null;
      return id;
   }
   
   /**
    * Returns null for a null rawId. With a non-empty pbeKey the id is encrypted with
    * PBEWithMD5AndDES and hex-encoded; if any step throws, it falls back to XOR with the key's
    * first byte. With a null or empty key the raw id is kept as plain text. The Format stored with
    * the id records which path produced it, and null is returned if both encodings fail.
    */
   public static ClientUserId createClientUserId(String rawId, ClientUserId.Type type, String pbeKey)
   {
      ClientUserId.Format idFormat = null;
      if (rawId == null)
      {
         return null;
      }
      String userId = null;
      ClientUserId clientUserId = null;
      if (pbeKey != null && pbeKey.length() > 0)
      {
         try
         {
            idFormat = ClientUserId.Format.ASCII_HEX_PBEWITHMD5ANDDES_UTF8;

            PBEParameterSpec pbeParamSpec = new PBEParameterSpec(PBE_SALT,
                  PBE_COUNT);
            PBEKeySpec pbeKeySpec = new PBEKeySpec(pbeKey.toCharArray());
            SecretKeyFactory keyFac = SecretKeyFactory
                  .getInstance("PBEWithMD5AndDES");
            SecretKey secretKey = keyFac.generateSecret(pbeKeySpec);

            Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, pbeParamSpec);

            byte[] encryptedBytes = cipher.doFinal(rawId.getBytes(UTF8_CHARSET));
            userId = byteArrayToHexString(encryptedBytes);
         }
         catch (Exception e)
         {
            Log.e(CLASS_TAG, "User ID encrypt failed", e);
            userId = null;
            idFormat = null;
         }

         if (userId == null)
         {
            try
            {
               // The PBE is no good, so use a simple XOR.
               idFormat = ClientUserId.Format.ASCII_HEX_XOR_UTF8;

               // Only the first UTF-8 byte of the key is used: key "k" (0x6b) XOR raw "1" (0x31)
               // gives 0x5a, written as "5a".
               byte bitmask = pbeKey.getBytes(UTF8_CHARSET)[0];
               byte[] idBytes = rawId.getBytes(UTF8_CHARSET);
               byteArrayXOR(idBytes, bitmask);
               userId = byteArrayToHexString(idBytes);
            }
            catch (UnsupportedEncodingException e2)
            {
               Log.e(CLASS_TAG, "User ID XOR failed", e2);
               userId = null;
               idFormat = null;
            }
         }
      }
      else
      {
         if (Log.isLoggable(CLASS_TAG, Log.INFO))
         {
            Log.i(CLASS_TAG, "User Id encryption disabled: " + userId);
         }
         idFormat = ClientUserId.Format.PLAIN_TEXT;
         userId = rawId;
      }
      
      if (userId != null)
      {
         clientUserId = new ClientUserId(userId, type, idFormat);
         if (Log.isLoggable(CLASS_TAG, Log.DEBUG))
         {
            Log.d(CLASS_TAG, "User Id: " + clientUserId);
         }
      }
      return clientUserId;
   }
   
   /**
    * Tries MSISDN when attemptMSISDN is set, then IMSI, then the device id, stopping at the first
    * non-null result; returns null if all three fail.
    */
   public static ClientUserId getClientUserId(Context c, String pbeKey, boolean attemptMSISDN)
   {
      if (c == null)
      {
         throw new IllegalArgumentException("context cannot be null");
      }

      ClientUserId clientUserId = null;
      
      if (attemptMSISDN)
      {
         /*
          * Try MSISDN
          */
         clientUserId = getMSISDNClientUserId(c, pbeKey);
      }
      
      /*
       * Try IMSI
       */
      if (clientUserId == null)
      {
         clientUserId = getIMSIClientUserId(c, pbeKey);
      }

      
      /*
       * Try Device Serial Number
       */
      if (clientUserId == null)
      {
         clientUserId = getMEIDClientUserId(c, pbeKey);
      }

      if (Log.isLoggable(CLASS_TAG, Log.DEBUG))
      {
         Log.d(CLASS_TAG, "Client User Id: " + clientUserId);
      }

      return clientUserId;
   }
   
   /**
    * Bitwise XORs each byte in data array with the bitmask. 
    * @param data data are transformed in place
    * @param bitmask used on xor operation with each element of data
    */
   public static void byteArrayXOR(byte[] data, byte bitmask)
   {
      // A null array is left as is; applying the same mask twice restores the original bytes.
      if (data != null)
      {
         for (int i = 0; i < data.length; i++)
         {
            data[i] = (byte) (data[i] ^ bitmask);
         }
      }
   }
   
   /**
    * Produces two characters per byte, high nibble first, so an empty array gives "" and null
    * gives null. For byte -1 the int promotion sign-extends, but masking with 0xf0 before the
    * shift keeps the index at 15, giving "ff".
    */
   public static String byteArrayToHexString(byte[] data)
   {
      if (data == null)
      {
         return null;
      }
      StringBuffer result = new StringBuffer(data.length * 2);
      for (int i = 0; i < data.length; i++)
      {
         int nibble1 = (data[i] & NIBBLE_HIGH_MASK) >> NIBBLE_SHIFT;
         int nibble2 = (data[i] & NIBBLE_LOW_MASK);
         result.append(NIBBLE_TO_HEX[nibble1]);
         result.append(NIBBLE_TO_HEX[nibble2]);
      }
      return result.toString();
   }
   
   /**
    * Inverse of byteArrayToHexString, reading two characters per byte and accepting either letter
    * case; "ff" parses to 255 and byteValue turns it into -1. An odd length or a non-hex pair
    * throws IllegalArgumentException.
    */
   public static byte[] hexStringToByteArray(String data)
   {
      if (data == null)
      {
         return null;
      }
      if ((data.length() % 2) == 1)
      {
         throw new IllegalArgumentException("Argument 'data' has unexpected odd length.");
      }
      byte[] output = new byte[data.length() / 2];
      for (int  i = 0; i < output.length; i++)
      {
         try
         {
            output[i] = Integer.valueOf(data.substring(i * 2, (i * 2) + 2), HEX_RADIX).byteValue();
         }
         catch (NumberFormatException nfe)
         {
            throw new IllegalArgumentException("Argument 'data' is not a valid hex string");
         }
      }
      return output;
   }
   
   
   /**
    * Lookup is exact, so keys from configToMap must be asked for in lowercase; an absent or empty
    * value yields defaultValue. config must not be null.
    */
   public static String getConfigValue(Map<String, String> config,
         String key, String defaultValue)
   {
      String value = config.get(key);
      if (value == null || value.length() <= 0)
      {
         value = defaultValue;
      }
      else if (Log.isLoggable(CLASS_TAG, Log.DEBUG))
      {
         Log.d(CLASS_TAG, key + "=" + value);
      }
      return value;
   }

   /**
    * Returns 2 * length lowercase hex characters, e.g. 16 for length 8. SHA1PRNG's generateSeed is
    * tried first; if that algorithm is unavailable, java.util.Random fills the buffer instead.
    */
   public static String getRandomString(int length)
   {
      String randomStr;
      try
      {
         // Try the most secure approach first.
         
         SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
         byte[] buf = sr.generateSeed(length);
         randomStr = AppUtils.byteArrayToHexString(buf);
      }
      catch (NoSuchAlgorithmException e)
      {
         // Failed using the more secure way.  Try less secure way.
         
         Log.e(CLASS_TAG, "SecureRandom algorithm failed.", e);
         
         Random rnd = new Random();
         byte[] buf = new byte[length];
         rnd.nextBytes(buf);
         randomStr = AppUtils.byteArrayToHexString(buf);
      }
      return randomStr;
   }

   /**
    * Returns null for null input or when encoding fails.
    */
   public static byte[] stringToUtf8(String valueToConvert)
   {
      if (valueToConvert != null)
      {
         try
         {
            return valueToConvert.getBytes(UTF8_CHARSET);
         }
         catch (UnsupportedEncodingException e)
         {
            e.printStackTrace();
         }
      }
      return null;
   }

   /**
    * Reads a string resource written as hex, XORs every byte with the fixed mask below and decodes
    * the result as UTF-8. Since XOR with the same mask undoes itself, the resource must hold the
    * hex of the text's UTF-8 bytes already XORed with that mask. An odd-length or non-hex resource
    * throws IllegalArgumentException.
    */
   public static String getDeobfuscatedString(Context ctx, int resId)
   {
      String obfuscatedString = ctx.getString(resId);
      String deobfuscatedString = null;
      if (obfuscatedString != null)
      {
         byte [] byteArray = hexStringToByteArray(obfuscatedString);

         byte bitMask = 120;

         byteArrayXOR(byteArray, bitMask);

         try
         {
            deobfuscatedString = new String(byteArray, AppUtils.UTF8_CHARSET);
         }
         catch (UnsupportedEncodingException ex)
         {
            ex.printStackTrace();
         }
      }
      return deobfuscatedString;
   }

   /**
    * Private so the class cannot be instantiated.
    */
   private AppUtils()
   {

   }
}
