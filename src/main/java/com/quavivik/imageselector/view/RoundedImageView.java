/*
 * Displays images with rounded corners, an optional border or an oval shape. Every drawable,
 * bitmap or resource set on it is wrapped in a RoundedDrawable, which receives the current corner
 * radius, border width and color, oval flag and scale type. Each setter stores its value, then
 * refreshDrawable reapplies the options to the image, and updateBackgroundDrawable does the same
 * for the background when mutateBackground is on. applyRoundedOptions recurses into LayerDrawable
 * layers and leaves other drawable types untouched. The base ImageView is told FIT_XY for every
 * type but MATRIX, while the requested scale type is kept here and handed to the drawable.
 */
package com.quavivik.imageselector.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.quavivik.imageselector.R;

/**
 * 圆角图片
 */
public class RoundedImageView extends ImageView {

	public static final String TAG = "RoundedImageView";
	public static final float DEFAULT_CORNER_RADIUS = 0f;
	public static final float DEFAULT_BORDER_WIDTH = 0;

	/**
	 * Indexed by the integer value of android:scaleType, so the order must follow that attribute's
	 * enum values, matrix 0 through centerInside 7.
	 */
	private static final ScaleType[] SCALE_TYPES = {
			ScaleType.MATRIX,
			ScaleType.FIT_XY,
			ScaleType.FIT_START,
			ScaleType.FIT_CENTER,
			ScaleType.FIT_END,
			ScaleType.CENTER,
			ScaleType.CENTER_CROP,
			ScaleType.CENTER_INSIDE
	};

	/**
	 * The RoundedDrawable form of the current image; the options are reapplied to it whenever they
	 * change.
	 */
	private Drawable wrappedDrawable;
	/**
	 * Resource id of the current image, or 0 after a drawable, bitmap or failed load; it lets
	 * setImageResource skip reloading the same id.
	 */
	private int imageResource;

	private Drawable backgroundDrawable;
	/**
	 * The scale type as requested, which may differ from the one given to the base ImageView.
	 */
	private ScaleType scaleType;

	private float cornerRadius = DEFAULT_CORNER_RADIUS;
	private float borderWidth = DEFAULT_BORDER_WIDTH;
	private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);


	private boolean oval = false;
	private boolean mutateBackground = false;

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
		// -1 means the attribute is absent, which falls back to FIT_CENTER.
		int index = styledAttributes.getInt(R.styleable.RoundedImageView_android_scaleType, -1);
		if (index >= 0) {
			setScaleType(SCALE_TYPES[index]);
		} else {
			setScaleType(ScaleType.FIT_CENTER);
		}
		// -1 marks an absent attribute; negatives are replaced by the defaults below, so both
		// values end up at 0 when unset.
		cornerRadius = styledAttributes.getDimensionPixelSize(R.styleable.RoundedImageView_cornerRadius, -1);
		borderWidth = styledAttributes.getDimensionPixelSize(R.styleable.RoundedImageView_borderWidth, -1);

		if (cornerRadius < 0) {
			cornerRadius = DEFAULT_CORNER_RADIUS;
		}

		if (borderWidth < 0) {
			borderWidth = DEFAULT_BORDER_WIDTH;
		}

		borderColor = styledAttributes.getColorStateList(R.styleable.RoundedImageView_borderColor);
		if (borderColor == null) {
			borderColor = ColorStateList.valueOf(Color.BLACK);
		}
		mutateBackground = styledAttributes.getBoolean(R.styleable.RoundedImageView_mutateBackground, false);
		oval = styledAttributes.getBoolean(R.styleable.RoundedImageView_oval, false);
		// Both calls apply the fields read above; the background is wrapped only if
		// mutateBackground is true.
		refreshDrawable();
		updateBackgroundDrawable(true);
		super.setBackgroundDrawable(backgroundDrawable);
		styledAttributes.recycle();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Repaints on every state change, such as pressed or focused, so state-dependent drawing
		// is redrawn.
		invalidate();
	}

	@Override
	public ScaleType getScaleType() {
		return scaleType;
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		assert scaleType != null;

		// Setting the same type again is a no-op, which skips the refresh and redraw.
		if (this.scaleType != scaleType) {
			this.scaleType = scaleType;

			switch (scaleType) {
				case CENTER:
				case CENTER_CROP:
				case CENTER_INSIDE:
				case FIT_CENTER:
				case FIT_START:
				case FIT_END:
				case FIT_XY:
					// The base view stretches the drawable to its bounds; the stored type reaches
					// the drawable through applyRoundedOptions instead.
					super.setScaleType(ScaleType.FIT_XY);
					break;
				default:
					super.setScaleType(scaleType);
					break;
			}
			refreshDrawable();
			updateBackgroundDrawable(false);
			invalidate();
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// Clearing the id means a later setImageResource with the previous id reloads it rather
		// than being skipped.
		imageResource = 0;
		wrappedDrawable = RoundedDrawable.fromDrawable(drawable);
		refreshDrawable();
		super.setImageDrawable(wrappedDrawable);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		imageResource = 0;
		wrappedDrawable = RoundedDrawable.fromBitmap(bm);
		refreshDrawable();
		super.setImageDrawable(wrappedDrawable);
	}

	@Override
	public void setImageResource(int resId) {
		// A repeat of the current id returns early; for example, two calls with one id load it
		// once.
		if (imageResource != resId) {
			imageResource = resId;
			wrappedDrawable = loadResourceDrawable();
			refreshDrawable();
			super.setImageDrawable(wrappedDrawable);
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		// super decodes the URI into a plain drawable, which is then rewrapped through
		// setImageDrawable.
		setImageDrawable(getDrawable());
	}

	private Drawable loadResourceDrawable() {
		Drawable drawable = null;

		Resources resources = getResources();
		if (resources == null) {
			return null;
		}

		if (imageResource != 0) {
			try {
				drawable = resources.getDrawable(imageResource);
			} catch (Exception e) {
				Log.w(TAG, "Unable to find resource: " + imageResource, e);
				// On a missing resource the id is reset to 0, and a wrap of null is returned.
				imageResource = 0;
			}
		}
		return RoundedDrawable.fromDrawable(drawable);
	}

	@Override
	public void setBackground(Drawable background) {
		setBackgroundDrawable(background);
	}

	private void refreshDrawable() {
		Drawable maybeRounded = wrappedDrawable;
		applyRoundedOptions(maybeRounded);
	}

	private void updateBackgroundDrawable(boolean create) {
		// With mutateBackground off, the background is left as set. create wraps it anew, while
		// false only reapplies options to the existing wrapper.
		if (mutateBackground) {
			if (create) {
				backgroundDrawable = RoundedDrawable.fromDrawable(backgroundDrawable);
			}
			applyRoundedOptions(backgroundDrawable);
		}
	}

	private void applyRoundedOptions(Drawable maybeRounded) {

		if (maybeRounded == null) {
			return;
		}
		if (maybeRounded instanceof RoundedDrawable) {
			RoundedDrawable rounded = (RoundedDrawable) maybeRounded;
			rounded.setScaleType(scaleType)
					.setCornerRadius(cornerRadius)
					.setBorderWidth(borderWidth)
					.setBorderColor(borderColor)
					.setOval(oval);
		} else if (maybeRounded instanceof LayerDrawable) {
			LayerDrawable ld = (LayerDrawable) maybeRounded;
			// Each layer is processed recursively, so nested layer drawables are rounded too.
			for (int i = 0, layers = ld.getNumberOfLayers(); i < layers; i++) {
				applyRoundedOptions(ld.getDrawable(i));
			}
		}
	}

	@Override
	@Deprecated
	public void setBackgroundDrawable(Drawable background) {
		backgroundDrawable = background;
		updateBackgroundDrawable(true);
		super.setBackgroundDrawable(backgroundDrawable);
	}

	/**
	 * @return the corner radius.
	 */
	public float getCornerRadius() {
		return cornerRadius;
	}

	/**
	 * @param cornerRadius new corner radius
	 */
	public void setCornerRadius(float cornerRadius) {
		if (this.cornerRadius == cornerRadius) {
			return;
		}
		this.cornerRadius = cornerRadius;

		refreshDrawable();
		updateBackgroundDrawable(false);
	}

	/**
	 * @param resId corner radius dimension as resource id
	 */
	public void setCornerRadiusResource(int resId) {
		float radius = getResources().getDimension(resId);
		setCornerRadius(radius);
	}

	public float getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(float width) {
		if (this.borderWidth == width) {
			return;
		}

		this.borderWidth = width;
		refreshDrawable();
		updateBackgroundDrawable(false);
		invalidate();
	}

	public void setBorderWidthResource(int resId) {
		float width = getResources().getDimension(resId);
		setBorderWidth(width);
	}

	public int getBorderColor() {
		// Returns the default color of the state list, not the one for the current state.
		return borderColor.getDefaultColor();
	}

	public void setBorderColorStateList(ColorStateList color) {
		// equals with a null argument is false, so null falls through and becomes black below.
		if (borderColor.equals(color)) {
			return;
		}

		borderColor = (color != null) ? color : ColorStateList.valueOf(Color.BLACK);
		refreshDrawable();
		updateBackgroundDrawable(false);

		// A zero-width border draws nothing, so a color change alone needs no redraw.
		if (borderWidth > 0) {
			invalidate();
		}
	}

	public void setBorderColor(int color) {
		ColorStateList cl = ColorStateList.valueOf(color);
		setBorderColorStateList(cl);
	}

	public ColorStateList getBorderColorStateList() {
		return borderColor;
	}

	public boolean isOval() {
		return oval;
	}

	public void setOval(boolean oval) {
		this.oval = oval;
		refreshDrawable();
		updateBackgroundDrawable(false);
		invalidate();
	}

	public boolean isMutateBackground() {
		return mutateBackground;
	}

	public void setMutateBackground(boolean mutate) {
		if (mutateBackground == mutate) {
			return;
		}

		mutateBackground = mutate;
		// Turning mutation on wraps the current background and sets the result as the view
		// background.
		updateBackgroundDrawable(true);
		super.setBackgroundDrawable(backgroundDrawable);
		invalidate();
	}

}
