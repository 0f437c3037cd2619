package com.valsaro.bonusapps;

import android.content.res.Resources;

/**
 * Maps "builtin:" image references to drawable resources of this app's package.
 */
public final class BuiltinResourceMapper
{
    public static final String BUILTIN_IMAGE_SCHEME = "builtin:";

    private BuiltinResourceMapper()
    {

    }

    /**
     * This function will translate a string in the format "builtin:id.png" to the id integer value
     * @param resources
     * @param drawableId
     * @return  int represneting the drawable, if found - otherwise returns 0
     */
    public static int getDrawableId(Resources resources, String drawableId)
    {
        int drawableResourceId = 0;
        // First, make sure that we have drawables
        if (resources != null &&  drawableId != null && drawableId.length() > 0)
        {
            // next, strip the builtin scheme prefix if present
            String idInfo = drawableId;
            // The prefix is optional, so a bare "name.png" resolves the same way.
            if (drawableId.startsWith(BUILTIN_IMAGE_SCHEME))
            {
                idInfo = drawableId.substring(BUILTIN_IMAGE_SCHEME.length());
            }

            // we have a valid drawable to lookup - map to internal name
            // 1) Remove the file extension (if present)
            int extIdx = idInfo.lastIndexOf('.');
            if (extIdx >= 0)
            {
                idInfo = idInfo.substring(0, extIdx);
            }

            // 2) Get the resource identifier
            String packageName = resources.getResourcePackageName(R.drawable.icon);
            drawableResourceId = resources.getIdentifier(idInfo, "drawable", packageName);
        }

        // 0 means not found, including for null or empty input.
        return drawableResourceId;
    }
}
