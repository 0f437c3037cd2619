package com.valsaro.bonusapps;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

/**
 * A wrapper for handling carousel animation
 */
public class CarouselRemoteView {

	private static final String CLASS_TAG = CarouselRemoteView.class
			.getSimpleName();
	private static final boolean D = Log.isLoggable(CLASS_TAG, Log.DEBUG);

	/** carousel icon ID's */
	private final int[] m_imageIconIds;

	/** default image filename */
	private final String m_defaultImageFilename;

	/** image filenames to display in the carousel */
	private String [] m_drawableFilenames;

	/** index of icon at the left */
	private int m_leftIndex;

	/** index of icon at the center */
	private int m_centerIndex;

	/** parent service */
	private final Service m_service;

	/** intent action of the animation timer */
	private final String m_animIntentAction;

	/** if set to true, animation update is disabled */
	private final boolean m_isAnimationDisabled;

	/** intent used to kick off animation; null if animation disabled */
	private PendingIntent m_animTimerPI = null;

	/** flag for tracking animation status */
	private boolean m_isAnimationInProgress = false;

	/** scroll direction: -1 left; 1 right; 0 none */
	private int m_scrollDirection;

	/** x-axis location where the carousel is in middle of scrolling */
	private int m_xOffset;

	/** width of an icon in dimension pixel */
	private final int m_iconWidth;

	/** height of an icon in dimension pixel */
	private final int m_iconHeight;

	/** spacing between icons is twice this margin */
	private int m_iconMargin;

	/**
	 * constants for scroll direction, either left or right, or none
	 */
	private static final int DIRECTION_LEFT = -1;
	private static final int DIRECTION_RIGHT = 1;
	private static final int DIRECTION_NONE = 0;

	/** animation timer set to fire every 100 millisecs */
	private static final int TIMER_INTERVAL_MILLISECS = 100;

	/** temporary storage for carousel bitmap */
	private Bitmap m_carouselBitmap;
	/** canvas for drawing carousel animation */
	private Canvas m_carouselCanvas;

	/** regular dot for progress view */
	private Bitmap m_regularDot;
	/** selected dot for progress view */
	private Bitmap m_selectedDot;
	/** height of the progress view */
	private int m_progressViewHeight;
	/** gap between progress dots */
	private int m_progressDotsInterval;

	/**
	 * Constructor.
	 * 
	 * @param	service				Creator service, must not be null
	 * @param	imageIconIds		Carousel icon ID's, must not be null
	 * @param	imageGroup			Contents for the carousel
	 * @param	defaultFilename		Default image filename
	 * @param	disabled			If set to true, don't animate the carousel
	 */
	public CarouselRemoteView(final Service service, final int [] imageIconIds,
			final String [] imageGroup, final String defaultFilename,
			final boolean disabled) {

		// An empty id array would leave no center slot and make the left-index walk below
		// meaningless, so it is rejected up front.
		if (imageIconIds == null || imageIconIds.length == 0) {
			throw new IllegalArgumentException(
					"imageIconIds cannot be null or empty");
		}

		if (D && disabled) {
			Log.d(CLASS_TAG, "animation is disabled");
		}

		m_service = service;
		m_imageIconIds = imageIconIds;
		setDrawableFilenames(imageGroup);

		// The action is built from the service's package, so only intents carrying this exact
		// action are taken as animation ticks by isAnimationIntent.
		m_animIntentAction = service.getClass().getPackage() +
				".ACTION_CAROUSEL_ANIM_TIMER";
		m_isAnimationDisabled = disabled;
		if (!m_isAnimationDisabled) {
			final Intent animServiceIntent = new Intent(service,
					service.getClass());
			animServiceIntent.setAction(m_animIntentAction);
			// FLAG_UPDATE_CURRENT with request code 0 means every instance for the same service
			// class shares one PendingIntent, so cancelling it stops any repeating timer set with
			// it.
			m_animTimerPI = PendingIntent.getService(service, 0,
					animServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			m_animTimerPI = null;
		}

		m_iconMargin = dpToPx(R.dimen.ql_icon_margin);
		m_iconWidth = dpToPx(R.dimen.ql_icon_width);
		m_iconHeight = dpToPx(R.dimen.ql_icon_height);

		// The casts assume both dot drawables are plain bitmaps; any other drawable type throws
		// ClassCastException here.
		m_regularDot = ((BitmapDrawable) service.getResources().getDrawable(
				R.drawable.dots_regular)).getBitmap();

		m_selectedDot = ((BitmapDrawable) service.getResources().getDrawable(
				R.drawable.dots_selected)).getBitmap();

		m_progressViewHeight = dpToPx(R.dimen.progress_view_height);
		m_progressDotsInterval = dpToPx(R.dimen.interval_between_progress_dots);

		m_defaultImageFilename = defaultFilename;

	}

	/**
	 * Change contents for the carousel.
	 * 
	 * @param	imageGroup			Image filenames to iterate through
	 */
	public synchronized void setDrawableFilenames(final String[] imageGroup) {

		m_drawableFilenames = imageGroup;

		// default left and center index to the first image
		m_leftIndex = 0;
		if (m_drawableFilenames != null && m_drawableFilenames.length > 0) {
			// determine left index based on size of icon set in the carousel
			int index = m_drawableFilenames.length;
			// Walks back half the slot count from index 0, wrapping to the end, so image 0 lands
			// in the center slot. Example: 5 slots and 7 images give i = 2, one step back, left
			// index 6; slots then show 6,0,1,2,3. With 1 slot, i = 0 and the loop still steps
			// once.
			int i = m_imageIconIds.length / 2;
			do {
				--index;
				if (index < 0) {
					index = m_drawableFilenames.length - 1;
				}
			} while (--i > 0);
			m_leftIndex = index;
		}
		m_centerIndex = 0;

	}

	/**
	 * @return				True if animation is set, false otherwise
	 */
	public boolean scrollToNext() {
		if (disabled()) {
			return false;
		}
		if (m_scrollDirection != DIRECTION_NONE) {
			return false;
		}
		// refresh the icon margin
		m_iconMargin = dpToPx(R.dimen.ql_icon_margin);
		// determine the center icon
		m_centerIndex = m_leftIndex + (m_imageIconIds.length / 2) + 1;
		// Wraps as often as needed, since the sum can reach twice the image count or more.
		while (m_centerIndex >= m_drawableFilenames.length) {
			m_centerIndex -= m_drawableFilenames.length;
		}
		// animate carousel
		m_xOffset = 0;
		// Scrolling to the next image moves icons left; draw() later subtracts this direction from
		// the left index, advancing it by one.
		m_scrollDirection = DIRECTION_LEFT;
		startAnimationTimer();
		return true;
	}

	/**
	 * @return				True if animation is set, false otherwise
	 */
	public boolean scrollToPrevious() {
		if (disabled()) {
			return false;
		}
		if (m_scrollDirection != DIRECTION_NONE) {
			return false;
		}
		// refresh the icon margin
		m_iconMargin = dpToPx(R.dimen.ql_icon_margin);
		// determine the center icon
		m_centerIndex = m_leftIndex + (m_imageIconIds.length / 2) - 1;
		if (m_centerIndex >= m_drawableFilenames.length) {
			m_centerIndex -= m_drawableFilenames.length;
		}
		// animate carousel
		m_xOffset = 0;
		m_scrollDirection = DIRECTION_RIGHT;
		startAnimationTimer();
		return true;
	}

	/**
	 * @return				True if this is for animation, false otherwise
	 */
	public boolean isAnimationIntent(final Intent intent) {
		return (intent != null && m_animIntentAction.equals(intent.getAction()));
	}

	public void stop() {
		stopAnimationTimer();
	}

	private void startAnimationTimer() {
		if (m_animTimerPI != null) {
			final AlarmManager alarms = (AlarmManager) m_service.
					getSystemService(Context.ALARM_SERVICE);
			// The alarm fires every 100 ms and sends the shared PendingIntent; draw() must be
			// called per tick to advance the offset.
			alarms.setRepeating(AlarmManager.RTC, System.currentTimeMillis(),
					TIMER_INTERVAL_MILLISECS, m_animTimerPI);
			m_isAnimationInProgress = true;
		}
	}

	private void stopAnimationTimer() {
		if (m_animTimerPI != null) {
			final AlarmManager alarms = (AlarmManager) m_service.
					getSystemService(Context.ALARM_SERVICE);
			alarms.cancel(m_animTimerPI);
			m_isAnimationInProgress = false;
		}
	}

	/**
	 * @return				True if animation is in progress, false otherwise
	 */
	public boolean isAnimationInProgress() {
		return m_isAnimationInProgress;
	}

	public int getCenterIndex() {
		return m_centerIndex;
	}

	/**
	 * Method used to animate carousel.
	 * 
	 * @param	remoteViews			Remote view to animate
	 */
	public synchronized void draw(final RemoteViews remoteViews) {

		if (disabled()) {
			return;
		}

		// if no scroll / max scroll reached / animation disabled,
		// set images directly
		if (m_scrollDirection == DIRECTION_NONE || 
				(m_scrollDirection < 0 && m_xOffset < -m_iconWidth) ||
				(m_scrollDirection > 0 && m_xOffset > m_iconWidth) ||
				m_isAnimationDisabled) {

			m_xOffset = 0;

			// shift the left index by the scroll direction
			m_leftIndex -= m_scrollDirection;
			// Only a one-step shift is wrapped, which holds because the direction is -1, 0 or 1.
			if (m_leftIndex == -1) {
				m_leftIndex = m_drawableFilenames.length - 1;
			} else if (m_leftIndex == m_drawableFilenames.length) {
				m_leftIndex = 0;
			}

			// stop any active timer
			stopAnimationTimer();

			// hide animation view
			remoteViews.setViewVisibility(R.id.carousel_anim_image,
					View.GONE);

			// restore carousel view
			displayCarouselImages(remoteViews);

			// reset scroll flag
			m_scrollDirection = DIRECTION_NONE;

			// draw progress dots
			if (m_regularDot != null && m_selectedDot != null) {
				// the number of dots is equivalent to
				// the number of icons available to the carousel
				final int numDots = m_drawableFilenames.length;
				final int regularDotWidth = m_regularDot.getWidth();
				// Width leaves one gap before each dot and one after the last. Example: 4 dots 10
				// px wide with 6 px gaps give 4*16+6 = 70 px.
				final int minProgressViewWidth = (numDots * 
						(regularDotWidth + m_progressDotsInterval)) +
						m_progressDotsInterval;
				final Bitmap bmp = Bitmap.createBitmap(minProgressViewWidth,
						m_progressViewHeight, Bitmap.Config.ARGB_4444);
				final Canvas canvas = new Canvas(bmp);
				int dotLocX = (regularDotWidth / 2) + 1;
				for (int dotInd = 0; dotInd < numDots; ++dotInd) {
					// The selected dot follows the center index, so dot positions match image
					// indexes rather than slot positions.
					final Bitmap dot = (dotInd == m_centerIndex) ?
							m_selectedDot : m_regularDot; 
					canvas.drawBitmap(dot, dotLocX, 0, null);
					dotLocX += regularDotWidth + m_progressDotsInterval;
				}

				remoteViews.setImageViewBitmap(R.id.progress_view, bmp);
			}

			return;
		}

		// Example: a 60 px icon moves 30 px per tick in the scroll direction.
		m_xOffset += m_scrollDirection * (m_iconWidth / 2);

		// turn off the carousel and make animation view visible
		for (final int iconViewId : m_imageIconIds) {
			remoteViews.setViewVisibility(iconViewId, View.GONE);
		}
		remoteViews.setViewVisibility(R.id.carousel_anim_image,
				View.VISIBLE);

		// create carousel bitmap with room for each icon and its margins
		m_carouselBitmap = Bitmap.createBitmap(
				(2 * m_iconMargin + m_iconWidth) *
				m_imageIconIds.length, m_iconHeight, Bitmap.Config.ARGB_4444);
		m_carouselCanvas = new Canvas(m_carouselBitmap);

		int carouselInd = m_leftIndex;

		final Rect dstRect = new Rect(0, 0, m_iconWidth - 1,
				m_iconHeight - 1);

		// location of the icon at left-most position
		dstRect.left = m_iconMargin + m_xOffset;
		// When scrolling right, the image before the left one must enter from the left, so drawing
		// starts one slot further left, off the bitmap.
		if (m_scrollDirection > 0) {
			// need the first one off the screen
			--carouselInd;
			if (carouselInd < 0) {
				carouselInd = m_drawableFilenames.length - 1;
			}
			// adjust the offset by three times as much margin plus icon width
			dstRect.left -= 3 * m_iconMargin + m_iconWidth;
		}

		// set transparency - about 30% opaque
		final Paint paint = new Paint();
		// 0x4D is 77 of 255, about 30% opaque, so moving icons are drawn faded.
		paint.setAlpha(0x4D);

		final AppEngine ae = (AppEngine) m_service.getApplication();
		// One more icon than slots is drawn so the image entering the view is already in place.
		for (int i = 0; i < m_imageIconIds.length + 1; ++i) { 
			// one extra icon for the image scrolling into view
			dstRect.right = dstRect.left + m_iconWidth - 1;

			// Wraps to the first image once the end of the list is passed, since the index is
			// post-incremented below.
			if (carouselInd == m_drawableFilenames.length) {
				carouselInd = 0;
			}

			// get icon
			BitmapDrawable sourceDrawable = ae.getBitmapDrawable(
					m_drawableFilenames[carouselInd++]);

			// use the default image if the wanted image cannot be obtained
			if (sourceDrawable == null && m_defaultImageFilename != null) {
				sourceDrawable = ae.getBitmapDrawable(m_defaultImageFilename);
			}

			if (sourceDrawable != null) {
				final Bitmap sourceBmp = sourceDrawable.getBitmap();
				if (sourceBmp != null) {
					m_carouselCanvas.drawBitmap(sourceBmp, null,
							dstRect, paint);
				}
			}

			dstRect.left += m_iconWidth + 2 * m_iconMargin;
		}

		// set carousel view
		if (m_carouselBitmap != null) {
			remoteViews.setImageViewBitmap(R.id.carousel_anim_image,
				m_carouselBitmap);
		}

	}

	/**
	 * Fill in the carousel view that contains images available
	 * 
	 * @param remoteViews			remote view to fill with bitmaps
	 */
	private synchronized void displayCarouselImages(
			final RemoteViews remoteViews) {

		if (disabled()) {
			return;
		}

		final AppEngine ae = (AppEngine) m_service.getApplication();

		int carouselInd = m_leftIndex;

		for (final int iconViewId : m_imageIconIds) {
			if (carouselInd == m_drawableFilenames.length) {
				carouselInd = 0;
			}

			BitmapDrawable bd = ae.getBitmapDrawable(
					m_drawableFilenames[carouselInd++]);

			// use the default image if the wanted image cannot be obtained
			if (bd == null && m_defaultImageFilename != null) {
				bd = ae.getBitmapDrawable(m_defaultImageFilename);
			}

			if (bd != null) {
				// show image in carousel
				final Bitmap bitmap = bd.getBitmap();
				if (bitmap != null) {
					remoteViews.setImageViewBitmap(iconViewId, bitmap);
					remoteViews.setViewVisibility(iconViewId, View.VISIBLE);
				}
			}
		}

	}

	/**
	 * @return				True if carousel images are not available,
	 * 						false otherwise
	 */
	public synchronized boolean disabled() {
		// Null and empty filename lists both disable scrolling and drawing.
		return (m_drawableFilenames == null ||
				m_drawableFilenames.length == 0);
	}

	private int dpToPx(final int dimId) {
		return m_service.getResources().getDimensionPixelSize(dimId);
	}

}
