/*
 * Shows an image clipped to a circle, with an optional stroked border ring and drop shadow. Every
 * image setter turns its input into a bitmap, masks it to a circle with getCroppedBitmap, stores
 * it in mBitmap and calls setup(). setup() builds the BitmapShader, configures both paints,
 * computes the bounds and radii, and positions the shader through updateShaderMatrix. onDraw then
 * paints circles about the view centre with those paints. A setup requested before init() has run
 * is remembered in pendingSetup and done at the end of init(). The scale type is fixed at
 * CENTER_CROP.
 */
package com.system.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalvatro.share.config.R;

public class CircleImageView extends ImageView {

	private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
	private static final int DEFAULT_BORDER_WIDTH = 0;
	private static final int DEFAULT_BORDER_COLOR = Color.BLACK;
	/**
	 * Passed to setLayerType; 1 is View.LAYER_TYPE_SOFTWARE.
	 */
	private static final int DEFAULT_LAYER_TYPE=1;

	/**
	 * Coordinates are relative to the top-left of borderBounds, inset by borderWidth on every
	 * side.
	 */
	private final RectF imageBounds = new RectF(); //圆形图片绘制区域
	private final RectF borderBounds = new RectF(); //总绘制面积
	private final Matrix shaderMatrix = new Matrix();//shader的变换矩阵（例如缩放）
	private final Paint imagePaint = new Paint();
	private final Paint borderPaint = new Paint();
	
	// 边框颜色
	private int borderColor = DEFAULT_BORDER_COLOR;
	private int borderWidth = DEFAULT_BORDER_WIDTH;

	// 阴影色
    private static final int DEFAULT_SHADOW_COLOR = Color.GRAY;
    private static final int DEFAULT_SHADOW_RADIUS = 0;
    private static final int DEFAULT_SHADOW_DX = 0;
    private static final int DEFAULT_SHADOW_DY = 0;
    
	private int shadowColorInt = DEFAULT_SHADOW_COLOR;
	private int shadowRadius = DEFAULT_SHADOW_RADIUS;
	private int shadowDx = DEFAULT_SHADOW_DX;
	private int shadowDy = DEFAULT_SHADOW_DY;
	
	
	private Bitmap mBitmap;
	private BitmapShader mBitmapShader;
	private int mBitmapWidth;
	private int mBitmapHeight;

	private float imageRadius;
	private float borderRadius;

	private boolean isInitialized;
	/**
	 * Set when setup() is called before init(); because this field has no initializer, a value set
	 * during the superclass constructor survives until init() reads it.
	 */
	private boolean pendingSetup;

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		super.setScaleType(DEFAULT_SCALE_TYPE);

		TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CircleImageView, defStyle, 0);

		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, DEFAULT_BORDER_WIDTH);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color, DEFAULT_BORDER_COLOR);
		
        shadowRadius= a.getDimensionPixelSize(R.styleable.CircleImageView_shadow_radius, DEFAULT_SHADOW_RADIUS);
		shadowColorInt= a.getColor(R.styleable.CircleImageView_shadow_color, DEFAULT_SHADOW_COLOR);
		
		shadowDx=a.getDimensionPixelSize(R.styleable.CircleImageView_shadow_dx, DEFAULT_SHADOW_DX);
		shadowDy=a.getDimensionPixelSize(R.styleable.CircleImageView_shadow_dy, DEFAULT_SHADOW_DY);
		
		a.recycle();
		
		init();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void enableShadowLayer(){
		  // The shadow goes on borderPaint inside a software layer, and only from API 11, where
		  // setLayerType exists.
		  if (Build.VERSION.SDK_INT >= 11)
		  {
			  super.setLayerType(DEFAULT_LAYER_TYPE, borderPaint);
			  borderPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColorInt);
		  }
	}

	/**
	 * Scales the bitmap uniformly so it covers imageBounds and centres the overflow, as
	 * CENTER_CROP does. Example: a 200x100 bitmap into a 100x100 area gives 200*100 > 100*100, so
	 * scale = 100/100 = 1 and dx = (100 - 200)/2 = -50, which shifts the bitmap left by half its
	 * excess.
	 */
	private void updateShaderMatrix() {
		float scale;
		float dx = 0;
		float dy = 0;

		shaderMatrix.set(null);

		if (mBitmapWidth * imageBounds.height() > imageBounds.width() * mBitmapHeight) {
			scale = imageBounds.height() / (float) mBitmapHeight;
			dx = (imageBounds.width() - mBitmapWidth * scale) * 0.5f;
		} else {
			scale = imageBounds.width() / (float) mBitmapWidth;
			dy = (imageBounds.height() - mBitmapHeight * scale) * 0.5f;
		}

		shaderMatrix.setScale(scale, scale);
		// Rounds the centring offset to whole pixels, then adds the border inset and the shadow
		// space, so the shader lines up with the area the image circle is drawn in.
		shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth+shadowRadius+shadowDx,
				(int) (dy + 0.5f) + borderWidth+shadowRadius+shadowDy);

		mBitmapShader.setLocalMatrix(shaderMatrix);
	}

	/**
	 * Returns a circle-masked bitmap, or null for a null drawable or when allocation runs out of
	 * memory; with mBitmap null, setup() returns before building anything.
	 */
	private Bitmap getBitmapFromDrawable(Drawable drawable) {
		if (drawable == null) {
			return null;
		}

		if (drawable instanceof BitmapDrawable) {
			return getCroppedBitmap(((BitmapDrawable) drawable).getBitmap());
		}

		try {
			Bitmap bitmap;

			if (drawable instanceof ColorDrawable) {
				// A colour drawable is drawn into a 1x1 bitmap rather than at its intrinsic size.
				bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
			} else {
				bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(), BITMAP_CONFIG);
			}
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return getCroppedBitmap(bitmap);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	private void init() {
        super.setScaleType(DEFAULT_SCALE_TYPE);
        setBackgroundColor(Color.TRANSPARENT);
		isInitialized = true;

		if (pendingSetup) {
			setup();
			pendingSetup = false;
		}
	}

	/**
	 * Masks a bitmap to a circle. An opaque circle is painted onto a transparent bitmap of the
	 * same size, then the source is drawn with SRC_IN, so only its pixels inside that circle
	 * remain. The radius is half the width, by integer division, so a bitmap taller than it is
	 * wide keeps a circle only as wide as itself.
	 */
	private Bitmap getCroppedBitmap(Bitmap bitmap){
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				BITMAP_CONFIG);
		Canvas canvas = new Canvas(output);

		/* 设置绘制画笔 */
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				
		paint.setAntiAlias(true);//把锯齿抹平 

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);//和背景的区别 
		canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
				bitmap.getWidth() / 2, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
 
		return output;
	}
	/**
	 * Rebuilds everything derived from the bitmap, view size, border and shadow. It is called by
	 * every image setter, setBorderWidth, onSizeChanged and reload.
	 */
	private void setup() {
		if (!isInitialized) {
			pendingSetup = true;
			return;
		}

		if (mBitmap == null) {
			return;
		}
		if(shadowRadius!=0)
		     enableShadowLayer();

		mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);

		imagePaint.setAntiAlias(true);
		imagePaint.setShader(mBitmapShader);
		imagePaint.setFilterBitmap(true);
		
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);

		mBitmapHeight = mBitmap.getHeight();
		mBitmapWidth = mBitmap.getWidth();
		
		// Example: a 200x200 view with shadowRadius 10, no offsets and borderWidth 4. borderBounds
		// spans 10..190 (180 wide) and borderRadius = (180 - 4)/2 = 88. imageBounds spans 4..176
		// (172 wide) and imageRadius is 86, so the 4 px stroke centred on 88 covers 86 to 90 and
		// meets the image edge.
		borderBounds.set(shadowRadius+shadowDx, shadowRadius+shadowDy, getWidth() - shadowRadius -shadowDx, getHeight() - shadowRadius -shadowDy);
		borderRadius = Math.min(
				(borderBounds.height() - borderWidth) / 2.0f,
				(borderBounds.width() - borderWidth) / 2.0f);

		imageBounds.set(borderWidth, borderWidth,
				borderBounds.width() - borderWidth,
				borderBounds.height() - borderWidth);

		imageRadius = Math.min(imageBounds.height()/2.0f,
				imageBounds.width()/2.0f);
		
		// Must come after the bitmap size and imageBounds are set, because the matrix is computed
		// from both.
		updateShaderMatrix();
		invalidate();
	}

	public int getBorderColor() {
		return borderColor;
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	/**
	 * Forces the initialised flag and reruns setup with the current bitmap and size.
	 */
	public void reload(){
		isInitialized=true;
		setup();
	}
	public void setBorderColor(int borderColor) {
		if (borderColor == this.borderColor) {
			return;
		}

		// Only the paint colour changes, so a redraw is enough; a width change goes through
		// setup() because it moves both radii.
		this.borderColor = borderColor;
		borderPaint.setColor(this.borderColor);
		invalidate();
	}

	public void setBorderWidth(int borderWidth) {
		if (borderWidth == this.borderWidth) {
			return;
		}
		this.borderWidth = borderWidth;
		setup();
	}

	@Override
	public ScaleType getScaleType() {
		return DEFAULT_SCALE_TYPE;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() == null) {
			return;
		}

		// With a shadow, the border is drawn first so the image is painted over the border's
		// shadow; without one, the border is drawn over the image edge. Both circles are centred
		// on the view, not on borderBounds.
		if(shadowRadius!=0){
				if(borderWidth!=0)				
					canvas.drawCircle(getWidth() / 2, getHeight() / 2,
							borderRadius, borderPaint);
				canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius,
						imagePaint);
		}
		else{
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius,
					imagePaint);
			if(borderWidth!=0)
			     canvas.drawCircle(getWidth() / 2, getHeight() / 2,
							borderRadius, borderPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		setup();
	}

	@Override
	public void setAdjustViewBounds(boolean adjustViewBounds) {
		// True throws; false is accepted but not passed to the superclass.
		if (adjustViewBounds) {
			throw new IllegalArgumentException(
					"adjustViewBounds not supported.");
		}
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		// Cropping happens before super.setImageBitmap, so the ImageView's own drawable is the
		// masked copy too.
		bm = getCroppedBitmap(bm);
		super.setImageBitmap(bm);
		mBitmap = bm;
		setup();
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		// Here the superclass keeps the original drawable, and only mBitmap holds the masked copy.
		super.setImageDrawable(drawable);
		mBitmap = getBitmapFromDrawable(drawable);
		setup();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		mBitmap = getBitmapFromDrawable(getDrawable());
		setup();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		mBitmap = getBitmapFromDrawable(getDrawable());
		setup();
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// Any other scale type throws; CENTER_CROP is ignored because the constructors and init()
		// already set it, and getScaleType reports it.
		if (scaleType != DEFAULT_SCALE_TYPE) {
			throw new IllegalArgumentException(String.format(
					"ScaleType %s not supported.", scaleType));
		}
	}
}
