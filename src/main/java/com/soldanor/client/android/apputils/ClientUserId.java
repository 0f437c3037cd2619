/*
 * Mutable value pairing an id string with the Type of source it came from and the Format it is
 * encoded in. equals and hashCode use all three fields, so the same string from different sources
 * or encodings compares unequal.
 */
package com.soldanor.client.android.apputils;

public class ClientUserId
{
   public static enum Type
   {
      MSISDN, 
      DEVICE_SERIAL_NUMBER, 
      IMSI, 
      WIFI_MAC, 
      CUSTOM, 
      RANDOM, 
      GENERIC
   };
   
   /**
    * How createClientUserId produced the id string: raw, hex of PBEWithMD5AndDES ciphertext, or
    * hex of bytes XORed with one key byte.
    */
   public static enum Format
   {
      PLAIN_TEXT,
      ASCII_HEX_PBEWITHMD5ANDDES_UTF8,
      ASCII_HEX_XOR_UTF8
   };
   
   public static final String NO_USER_ID = "no_user_id";
   
   /**
    * These defaults apply only to the no-argument constructor; the three-argument one stores its
    * arguments as given, including null.
    */
   private String m_userId = NO_USER_ID;

   private Type m_type = Type.GENERIC;
   
   private Format m_format = Format.PLAIN_TEXT;
   
   public ClientUserId()
   {

   }
   
   public ClientUserId(String userId, Type type, Format format)
   {
      super();
      m_userId = userId;
      m_type = type;
      m_format = format;
   }

   public String getUserId()
   {
      return m_userId;
   }
   
   public void setUserId(String userId)
   {
      m_userId = userId;
   }
   
   public Type getType()
   {
      return m_type;
   }

   public void setType(Type type)
   {
      m_type = type;
   }
   
   public Format getFormat()
   {
      return m_format;
   }

   public void setFormat(Format format)
   {
      m_format = format;
   }

   /**
    * Since every field has a setter, changing one after the object is placed in a hash set or used
    * as a map key leaves it in the wrong bucket.
    */
   @Override
   public int hashCode()
   {
      final int prime = 31;
      int result = 1;
      result = prime * result + ((m_format == null) ? 0 : m_format.hashCode());
      result = prime * result + ((m_type == null) ? 0 : m_type.hashCode());
      result = prime * result
            + ((m_userId == null) ? 0 : m_userId.hashCode());
      return result;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      if (getClass() != obj.getClass())
         return false;
      ClientUserId other = (ClientUserId) obj;
      if (m_format != other.m_format)
         return false;
      if (m_type != other.m_type)
         return false;
      if (m_userId == null)
      {
         if (other.m_userId != null)
            return false;
      }
      else if (!m_userId.equals(other.m_userId))
         return false;
      return true;
   }


   @Override
   public String toString()
   {
      return "UserId [m_userId=" + m_userId
            + ", m_type=" + m_type + ", m_format=" + m_format + "]";
   }

}
