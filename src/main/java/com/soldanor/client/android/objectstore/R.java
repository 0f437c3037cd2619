package com.soldanor.client.android.objectstore;

public final class R
{
	public static final class attr
	{
	}

	public static final class string
	{
		public static final int app_name = 0x7F030000;
	}

	public static final class layout
	{
		public static final int main = 0x7F020000;
	}
}
