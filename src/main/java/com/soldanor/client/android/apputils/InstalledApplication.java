/*
 * Wraps each installed Android application as an immutable record of label, package name, icon and
 * system flag, built from the PackageManager's ApplicationInfo list. The lazy iterator and the
 * eager list both pass each ApplicationInfo through createInstalledApplication, which returns null
 * for entries rejected by the system or launchable filters, and both callers skip those nulls. An
 * instance can then launch its package or request its uninstall through a Context. A separate
 * static helper logs the preferred-activity filters of a package. Equality and hashing use only
 * the label and package name.
 */
package com.soldanor.client.android.apputils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class InstalledApplication
{
   final static private String CLASS_TAG = InstalledApplication.class.getSimpleName();
   
   final private String m_name;
   final private String m_packageName;
   final private boolean m_isSystem;
   /**
    * Null when the application declares no icon resource.
    */
   final private Drawable m_icon;

   public String getName()
   {
      return m_name;
   }

   public String getPackageName()
   {
      return m_packageName;
   }
   
   public Drawable getIcon()
   {
      return m_icon;
   }

   public boolean getIsSystem()
   {
      return m_isSystem;
   }
   
   /**
    * Gets the installed <code>Application</code>s for this
    * Android device. Returns LAZILY.
    * 
    * @param context
    * @param includeSystem Include system applications. Default is true.
    * @param onlyLaunchable Return only launchable applications. Default is false.
    * @return <code>Iterator</code> of <code>InstalledApplication</code>s.
    */
   static public Iterator <InstalledApplication> getInstalledApplications(Context context,
      boolean includeSystem, boolean onlyLaunchable)
   {
      final PackageManager pkgMan = context.getPackageManager();
      // The whole ApplicationInfo list is fetched once, when this method is called; only building
      // each InstalledApplication and applying the filters wait until the iterator advances.
      final Iterator <ApplicationInfo> appInfoIt = pkgMan.getInstalledApplications(0).iterator();
      return new Iterator <InstalledApplication> ()
      {
         // Look-ahead slot holding an accepted application that hasNext found but next has not yet
         // returned; null means nothing is buffered.
         private InstalledApplication m_current = null;
         
         @Override
         public boolean hasNext()
         {
            // With nothing buffered, skip entries rejected by the filters until one is accepted or
            // the source runs out. With an item already buffered, repeated hasNext calls return
            // true without consuming more entries.
            if (m_current == null)
            {
               while (appInfoIt.hasNext())
               {
                  m_current = createInstalledApplication(pkgMan, appInfoIt.next(), includeSystem, onlyLaunchable);
                  if (m_current != null)
                  {
                     break;
                  }
               }
               return (m_current != null);
            }
            else
            {
               return true;
            }
         }
         
         @Override
         public InstalledApplication next()
         {
            // hasNext fills m_current when no item is held, so next works without a preceding
            // hasNext and throws only when no accepted application remains.
            if (!hasNext())
            {
               throw new NoSuchElementException();
            }
            InstalledApplication tmp = m_current;
            // Clearing the slot makes the next hasNext call fetch a fresh entry, so each
            // application is returned only once.
            m_current = null;
            return tmp;
         }
         
         @Override
         public void remove()
         {
            // The underlying package list cannot be changed through this iterator.
            throw new UnsupportedOperationException();
         }
      };
   }
   
   /*
    * Same as getInstalledApplications(context, true, false).
    */
   static public Iterator <InstalledApplication> getInstalledApplications(Context context)
   {
      return getInstalledApplications(context, true, false);
   }
   
   /*
    * Similar to: getInstalledApplications, but returns list eagerly.
    */
   static public List <InstalledApplication> getInstalledApplicationList(Context context,
      boolean includeSystem, boolean onlyLaunchable)
   {
      PackageManager pkgMan = context.getPackageManager();
      List <ApplicationInfo> appInfos = pkgMan.getInstalledApplications(0);
      ArrayList <InstalledApplication> list = new ArrayList <InstalledApplication> ();
      for (ApplicationInfo appInfo : appInfos)
      {
         InstalledApplication ia = createInstalledApplication(pkgMan, appInfo, includeSystem, onlyLaunchable);
         if (ia != null)
         {
            list.add(ia);
         }
      }
      return list;
   }
   
   /*
    * Helper method that creates the InstalledApplication.
    */
   static private InstalledApplication createInstalledApplication(
      PackageManager pkgMan, ApplicationInfo appInfo, boolean allowSystem, boolean onlyLaunchable)
   {
      // FLAG_SYSTEM is the lowest bit, so the masked value is either 0 or 1 and the comparison
      // with 1 tests that bit.
      boolean isSystem = ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1);
      String appLabel = pkgMan.getApplicationLabel(appInfo).toString();
      // An icon resource id of 0 means the application declares no icon, so nothing is loaded and
      // the icon stays null.
      Drawable icon = appInfo.icon == 0? null
         : pkgMan.getApplicationIcon(appInfo);

      // Returning null tells both callers to leave this application out.
      if (allowSystem == false && isSystem)
      {
         return null;
      }

      if (onlyLaunchable)
      {
         // An entry with a null package name is not checked and passes the launchable filter.
         if (appInfo.packageName != null)
         {
            // A package with no launcher activity has no launch intent and is rejected here.
            Intent intent = pkgMan.getLaunchIntentForPackage(appInfo.packageName);
            if (intent == null)
            {
               return null;
            }
         }
      }
      return new InstalledApplication(appLabel, appInfo.packageName, icon, isSystem);
   }
   
   static public void dumpPreferredActivities(Context context, String packageName)
   {
      PackageManager pkgMan = context.getPackageManager();
      List <IntentFilter> intents = new ArrayList <IntentFilter> ();
      List <ComponentName> activities = new ArrayList <ComponentName> ();
      // The two lists are filled in parallel, so the filter at index i in intents belongs to the
      // component at index i in activities; num is the number of entries the call reports.
      int num = pkgMan.getPreferredActivities(intents, activities, packageName);
      for (int i = 0; i < num; i++)
      {
         Log.i(CLASS_TAG, "activity" + activities.get(i).getClassName());
         IntentFilter intentFilter = intents.get(i);
         int count = intentFilter.countActions();
         for (int a = 0; a < count; a++)
         {
            Log.i(CLASS_TAG, "intent action[" + a + "]: " + intentFilter.getAction(a));
         }
         count = intentFilter.countCategories();
         for (int a = 0; a < count; a++)
         {
            Log.i(CLASS_TAG, "intent category[" + a + "]: " + intentFilter.getCategory(a));
         }
         count = intentFilter.countDataAuthorities();
         for (int a = 0; a < count; a++)
         {
            Log.i(CLASS_TAG, "intent data authority[" + a + "]: " + intentFilter.getDataAuthority(a));
         }
         count = intentFilter.countDataPaths();
         for (int a = 0; a < count; a++)
         {
            Log.i(CLASS_TAG, "intent data paths[" + a + "]: " + intentFilter.getDataPath(a));
         }
         count = intentFilter.countDataSchemes();
         for (int a = 0; a < count; a++)
         {
            Log.i(CLASS_TAG, "intent data scheme[" + a + "]: " + intentFilter.getDataScheme(a));
         }
         count = intentFilter.countDataTypes();
         for (int a = 0; a < count; a++)
         {
            Log.i(CLASS_TAG, "intent data type[" + a + "]: " + intentFilter.getDataType(a));
         }
      }
   }

   private InstalledApplication(String name, String packageName, Drawable icon, boolean isSystem)
   {
      m_name = name;
      m_packageName = packageName;
      m_icon = icon;
      m_isSystem = isSystem;
   }

   public void launchApp(Context context)
   {
      PackageManager pkgMan = context.getPackageManager();
      // When the package has no launch intent, for example because it has no launcher activity,
      // the method does nothing.
      Intent intent = pkgMan.getLaunchIntentForPackage(m_packageName);
      if (intent != null)
      {
         context.startActivity(intent);
      }
   }

   public void uninstallApp(Context context)
   {
      Uri uri = Uri.parse("package:" + m_packageName);
      // ACTION_DELETE with a "package:" URI asks the system to start its uninstall flow for this
      // package; the removal itself is left to the system.
      Intent i = new Intent(Intent.ACTION_DELETE, uri);
      context.startActivity(i);
   }

   @Override
   public int hashCode()
   {
      // Matches equals by hashing only the name and package name, with a null field counting as 0;
      // for example, two entries that differ only in icon or system flag are equal and get the
      // same hash.
      final int prime = 31;
      int result = 1;
      result = prime * result + ((m_name == null) ? 0 : m_name.hashCode());
      result = prime * result + ((m_packageName == null) ? 0 : m_packageName.hashCode());
      return result;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      // Exact class match; since the class is final, this has the same effect as an instanceof
      // test.
      if (getClass() != obj.getClass())
         return false;
      InstalledApplication other = (InstalledApplication) obj;
      if (m_name == null)
      {
         if (other.m_name != null)
            return false;
      }
      else if (!m_name.equals(other.m_name))
         return false;
      if (m_packageName == null)
      {
         if (other.m_packageName != null)
            return false;
      }
      else if (!m_packageName.equals(other.m_packageName))
         return false;
      return true;
   }

   @Override
   public String toString()
   {
      // The icon is left out of the text.
      return "InstalledApplication [m_name=" + m_name + ", m_packageName=" + m_packageName + ", m_isSystem="
         + m_isSystem + "]";
   }


}
