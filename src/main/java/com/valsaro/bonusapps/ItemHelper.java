/*
 * Turns an item's fields into intents: its nested id names a package whose launch intent the
 * package manager supplies, and its select URI becomes a view intent. The methods return null
 * rather than throw when an input is null or empty or a needed field is absent, so callers must
 * check the result. The item overloads pull the field out and delegate to the string overloads.
 */
package com.valsaro.bonusapps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.MallLiteProtoApi;

/**
 * Helper class containing common methods regarding to Item objects
 */
public final class ItemHelper {

	private static final String CLASS_TAG = ItemHelper.class.getSimpleName();

	private ItemHelper() {
		// to prevent instantiation
	}

	public static String getAppId(final MallLiteProtoApi.Item item) {
		// Both the item and its nested ItemId carry presence flags; an unset flag or a null ItemId
		// yields null.
		if (item == null) {
			return null;
		}
		if (!item.hasItemId()) {
			return null;
		}
		final MallLiteProtoApi.ItemId itemId = item.getItemId();
		if (itemId == null || !itemId.hasItemId()) {
			return null;
		}
		return itemId.getItemId();
	}

	public static Intent getLaunchIntent(final Context context,
			final String appId) {
		if (appId == null) {
			return null;
		} else if (appId.length() == 0) {
			return null;
		}
		final PackageManager pkgMan = context.getPackageManager();
		return pkgMan.getLaunchIntentForPackage(appId);
	}

	public static Intent getDownloadIntent(final Context context,
			final String selectUri) {
		if (selectUri == null) {
			return null;
		} else if (selectUri.length() == 0) {
			return null;
		}
		final Uri uri = Uri.parse(selectUri);
		// A URI with no scheme counts as relative and is rejected, so only a URI with a scheme
		// reaches ACTION_VIEW.
		if (!uri.isAbsolute()) {
			return null;
		}
		return new Intent(Intent.ACTION_VIEW, uri);
	}

	public static Intent getLaunchIntent(final Context context,
			final MallLiteProtoApi.Item item) {
		if (item == null) {
			return null;
		}
		return getLaunchIntent(context, getAppId(item));
	}

	public static Intent getDownloadIntent(final Context context,
			final MallLiteProtoApi.Item item) {
		if (item == null) {
			return null;
		} else if (item.hasSelectUri()) {
			return getDownloadIntent(context, item.getSelectUri());
		}
		return null;
	}

}
