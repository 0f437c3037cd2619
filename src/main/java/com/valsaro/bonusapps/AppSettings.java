/*
 * A process-wide settings singleton that load fills from the app's private preferences, a bundled
 * config string and the device; its getters return null or defaults until load has run. The user
 * id is chosen in priority order: a custom id from the config, then a generated id saved in
 * preferences, then a fresh random one. A random id is written to preferences on first run so that
 * later runs reuse it. The content API URL gets the user id appended as a sub_id query parameter,
 * and both API URLs must be absolute or load throws.
 */
package com.valsaro.bonusapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.soldanor.client.android.apputils.AppUtils;
import com.soldanor.client.android.apputils.ClientUserId;

import java.util.Map;

public final class AppSettings
{
    private static final int RANDOM_USER_ID_LENGTH = 16;

    private static final String GENERATED_USER_ID_STRING_PREFERENCES_KEY = "genUserIdString";
    private static final String GENERATED_USER_ID_TYPE_PREFERENCES_KEY = "genUserIdType";
    private static final String GENERATED_USER_ID_FORMAT_PREFERENCES_KEY = "genUserIdFormat";

    /**
     * Created eagerly at class load; every caller shares this one instance and its fields.
     */
    private static final AppSettings INSTANCE = new AppSettings();
    private static final String CLASS_TAG = AppSettings.class.getSimpleName();

    private String m_bonusAppsApiUrl;
    private String m_activityLogApiUrl;
    private String m_clientVersion;
    private String m_userAgent;
    private ClientUserId m_userId;
    /**
     * The default is 172800 seconds, which is 2 days (172800 / 86400), and it is kept when the
     * config value is missing or not an integer.
     */
    private int m_getContentPeriodSecs = 172800;

    private AppSettings()
    {
    }

    public static AppSettings getInstance()
    {
        return INSTANCE;
    }

    public void load(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(AppSettings.class.getName(), Context.MODE_PRIVATE);

        // On first run nothing is stored, so a random id is saved here; later loads find it and
        // leave it alone.
        ClientUserId spUserId = getUserIdFromPreferences(sp);
        if (spUserId == null)
        {
            putUserIdToPreferences(sp, getRandomUserId());
        }

        // Load the config map
        Map<String, String> configMap = AppUtils.configToMap(context.getString(R.string.config_file));

        // Handle UserId
        String customUserId = AppUtils.getConfigValue(configMap,
                (context.getString(R.string.user_id_override_config_key)),
                null);
        // A configured override wins over the saved id; because m_userId is only ever assigned, a
        // second load keeps the earlier id unless an override is present.
        if (customUserId != null)
        {
            m_userId = new ClientUserId(customUserId, ClientUserId.Type.CUSTOM, ClientUserId.Format.PLAIN_TEXT);
        }

        if (m_userId == null)
        {
            ClientUserId savedUserId = getUserIdFromPreferences(sp);
            if (Log.isLoggable(CLASS_TAG, Log.DEBUG))
                Log.d(CLASS_TAG, "Generated user id from preferences: " + savedUserId);
            m_userId = savedUserId;
        }

        // If all else fails, use a random user id.
        if (m_userId == null)
        {
            // Reached only when the saved id could not be read back; this id is not written to
            // preferences, so it lasts only as long as this instance.
            m_userId = getRandomUserId();
            Log.e(CLASS_TAG, "User Id is null or empty, using session based user id: " + m_userId);
        }

        Uri uri;
        if ((uri = Uri.parse(AppUtils.getConfigValue(configMap,
                context.getString(R.string.bonusapps_api_url_config_key),
                context.getString(R.string.bonusapps_api_url)))) != null)
        {
            // A relative URL throws, which stops load before the activity log URL, period, version
            // and user agent are set.
            if (!uri.isAbsolute())
                throw new IllegalStateException("m_bonusappsApiUrl is not valid: " + uri);

            // Falls back to "unknown" when the id is null or blank after trimming; for example, an
            // id of " abc " yields sub_id=abc.
            String subId = "unknown";
            if (m_userId != null)
            {
                String userIdStr = m_userId.getUserId();
                if (userIdStr != null)
                {
                    userIdStr = userIdStr.trim();
                    if (userIdStr.length() > 0)
                        subId = userIdStr;
                }
            }

            // Add the sub id to the URL
            try
            {
                // appendQueryParameter encodes the value and adds it to any existing query; if
                // this fails, m_bonusAppsApiUrl keeps its previous value.
                Uri.Builder uriBuilder = uri.buildUpon();
                uriBuilder.appendQueryParameter("sub_id", subId);
                uri = uriBuilder.build();
                m_bonusAppsApiUrl = uri.toString();
            }
            catch (Exception e)
            {
                Log.e(CLASS_TAG, "unable to determine m_bonusAppsApiUrl", e);
            }
        }

        if ((uri = Uri.parse(AppUtils.getConfigValue(configMap,
                context.getString(R.string.activitylog_api_url_config_key),
                context.getString(R.string.activitylog_api_url)))) != null)
        {
            // Unlike the content URL, this one is used as configured, with no sub_id added.
            if (uri.isAbsolute())
                m_activityLogApiUrl = uri.toString();
            else
                throw new IllegalStateException("m_activityLogApiUrl is not valid: " + uri);
        }

        String getContentPeriodSecs = AppUtils.getConfigValue(configMap,
                context.getString(R.string.get_content_period_secs_config_key),
                context.getString(R.string.get_content_period_secs));
        if (getContentPeriodSecs != null)
        {
            try
            {
                // A non-integer such as "2d" is logged, and the previous value, initially 172800,
                // is kept.
                m_getContentPeriodSecs = Integer.parseInt(getContentPeriodSecs);
            }
            catch (NumberFormatException e)
            {
                Log.e(CLASS_TAG, "invalid value for get-content-period-secs: " + getContentPeriodSecs);
            }
        }

        m_clientVersion = AppUtils.getAppVersion(context, context.getPackageName());
        m_userAgent = AppUtils.getBrowserUserAgent(context);

        if (Log.isLoggable(CLASS_TAG, Log.DEBUG))
        {
            Log.d(CLASS_TAG, "m_contentApiUrl=" + m_bonusAppsApiUrl);
            Log.d(CLASS_TAG, "m_userId=" + m_userId);
            Log.d(CLASS_TAG, "m_clientVersion=" + m_clientVersion);
            Log.d(CLASS_TAG, "m_userAgent=" + m_userAgent);

        }
    }

    public String getBonusAppsApiUrl()
    {
        return m_bonusAppsApiUrl;
    }

    public String getActivityLogApiUrl()
    {
        return m_activityLogApiUrl;
    }

    public String getUserId()
    {
        return m_userId != null ? m_userId.getUserId() : null;
    }

    public String getClientVersion()
    {
        return m_clientVersion;
    }

    public String getUserAgent()
    {
        return m_userAgent;
    }

    public int getGetContentPeriodSecs()
    {
        return m_getContentPeriodSecs;
    }

    /**
     * @return generated user id being saved to SharedPreferences or null
     */
    private static ClientUserId getUserIdFromPreferences(SharedPreferences sp)
    {
        // All three values are needed; if any one is missing, the method returns null.
        String userIdString = sp.getString(GENERATED_USER_ID_STRING_PREFERENCES_KEY, null);
        String userIdType = sp.getString(GENERATED_USER_ID_TYPE_PREFERENCES_KEY, null);
        String userIdFormat = sp.getString(GENERATED_USER_ID_FORMAT_PREFERENCES_KEY, null);

        if (userIdString != null && userIdType != null && userIdFormat != null)
        {
            try
            {
                // valueOf matches the enum constant names written by putUserIdToPreferences; an
                // unknown name throws IllegalArgumentException, which is logged and ends in null.
                ClientUserId.Type t = ClientUserId.Type.valueOf(userIdType);
                ClientUserId.Format f = ClientUserId.Format.valueOf(userIdFormat);
                return new ClientUserId(userIdString, t, f);
            }
            catch (IllegalArgumentException iae)
            {
                Log.e(CLASS_TAG, "getUserIdFromPreferences exception", iae);
            }
            catch (NullPointerException npe)
            {
                Log.e(CLASS_TAG, "getUserIdFromPreferences exception", npe);
            }
        }

        return null;
    }

    /**
     * Saves uid with userIdType.
     */
    private static void putUserIdToPreferences(SharedPreferences sp, ClientUserId userId)
    {
        if (userId != null)
        {
            String userIdString = userId.getUserId();
            ClientUserId.Type type = userId.getType();
            ClientUserId.Format format = userId.getFormat();

            if (userIdString != null && type != null && format != null)
            {
                // commit writes synchronously and returns only after the values are stored;
                // storing name() lets getUserIdFromPreferences rebuild the enums with valueOf.
                SharedPreferences.Editor spe = sp.edit();
                spe.putString(GENERATED_USER_ID_STRING_PREFERENCES_KEY, userIdString);
                spe.putString(GENERATED_USER_ID_TYPE_PREFERENCES_KEY, type.name());
                spe.putString(GENERATED_USER_ID_FORMAT_PREFERENCES_KEY, format.name());
                spe.commit();
            }
            else
            {
                Log.e(CLASS_TAG, "Unexpected UserId: " + userId.toString());
            }
        }
    }

    /**
     * @return a uniq and random Id
     */
    private static ClientUserId getRandomUserId()
    {
        // Builds a 16-character string through AppUtils and tags it as RANDOM plain text, which
        // tells it apart from a CUSTOM override.
        String genUserId = AppUtils.getRandomString(RANDOM_USER_ID_LENGTH);
        return new ClientUserId(genUserId, ClientUserId.Type.RANDOM, ClientUserId.Format.PLAIN_TEXT);
    }
}
