/*
 * Draws a circular action button as a four-layer background on an ImageButton. init reads colors,
 * size type, icon, label and the shadow flag from styled attributes. It derives the diameter and
 * spacing from dimension resources, builds the layers with createStateDrawable and createShadow,
 * and sets them as the background. onMeasure then forces a square of the diameter plus spacing on
 * both sides, and setVisibility keeps a label TextView stored as a tag in step with the button.
 */
package com.fentarex.privacysecurity.cmview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.StyleableIds;

public class FloatingActionButton extends ImageButton {

    /**
     * The normal FAB button color.
     */
    int normalColor;

    /**
     * The color of the FAB button when being pressed.
     */
    int pressedColor;

    /**
     * The color of the FAB button when disabled.
     */
    int disabledColor;

    /**
     * The diameter of the actual FAB button, without the space reserved around it.
     */
    private float diameter;

    /**
     * The space reserved around the button.
     */
    private float shadowOffset;

    /**
     * The vertical shift of the button inside the reserved space.
     */
    private float shadowInset;

    /**
     * The FAB size type, has an effect on the diameter.
     */
    private int sizeType;

    /**
     * The resource id of the drawable to be drawn on the button.
     */
    private int iconResId;

    /**
     * The drawable to be drawn on the button; takes precedence over iconResId.
     */
    private Drawable icon;

    /**
     * The label text read from the layout attributes.
     */
    String labelText;

    /**
     * Indicate whether shadow is enabled.
     */
    boolean shadowEnabled;

    /**
     * Side length of the square view, computed once in init and reported on every measure pass.
     */
    private int measuredSize;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private int getColorFromRes(int colorResId) {
        return getResources().getColor(colorResId);
    }

    /**
     * Fills an oval with the color made opaque. When shadows are on, it adds a stroked oval ring
     * shaded from a lighter top to a darker bottom. The ring layer is then inset by half the
     * stroke so the whole stroke stays inside the bounds; for example, a 4 px stroke gives a 2 px
     * inset.
     */
    private Drawable createFabBackground(int colorOriginal, float explicitStrokeWidth) {
        // Given color is interpreted as ARGB
        int alphaLevel = Color.alpha(colorOriginal);
        int red = Color.red(colorOriginal);
        int blue = Color.blue(colorOriginal);
        int green = Color.green(colorOriginal);
        int colorWithoutAlpha = Color.rgb(red, green, blue);

        // Create the color fill
        ShapeDrawable fillShape = new ShapeDrawable(new OvalShape());
        Paint fillPaint = fillShape.getPaint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(colorWithoutAlpha);

        // Create shadow shape, only if required
        Drawable shadowDrawable;
        if (!shadowEnabled) {
            shadowDrawable = new ColorDrawable(Color.TRANSPARENT);
        } else {
            final ShapeDrawable shadowShape = new ShapeDrawable(new OvalShape());
            // darkenColor with a factor of 1.1 raises brightness instead of lowering it, clamped
            // at full value.
            final int darkenedColor = darkenColor(colorWithoutAlpha, 0.9f);
            final int darkTranslucentColor = halfAlpha(darkenedColor);
            final int lightenedColor = darkenColor(colorWithoutAlpha, 1.1f);
            final int lightTranslucentColor = halfAlpha(lightenedColor);
            Paint shadowPaint = shadowShape.getPaint();
            shadowPaint.setAntiAlias(true);
            shadowPaint.setStrokeWidth(explicitStrokeWidth);
            shadowPaint.setStyle(Paint.Style.STROKE);
            shadowShape.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // Five gradient stops run down the height: lightened at 0, half-alpha
                    // lightened at 0.2, base at 0.5, half-alpha darkened at 0.8 and darkened at
                    // 1.0. The factory builds a new shader on each resize, so the gradient always
                    // spans the real height.
                    return new LinearGradient(width / 2,
                            0,
                            width / 2,
                            height,
                            new int[]{
                                    lightenedColor,
                                    lightTranslucentColor,
                                    colorWithoutAlpha,
                                    darkTranslucentColor,
                                    darkenedColor
                            },
                            new float[]{
                                    0.0f,
                                    0.2f,
                                    0.5f,
                                    0.8f,
                                    1.0f
                            },
                            Shader.TileMode.CLAMP);
                }
            });
            shadowDrawable = shadowShape;
        }

        // Draw background
        Drawable background;
        // TranslucentLayerDrawable is used only for a color with alpha below 255 when the shadow
        // is enabled. Every other case draws a plain LayerDrawable over the opaque fill.
        if (alphaLevel == 255 || !shadowEnabled) {
            background = new LayerDrawable(new Drawable[]{fillShape, shadowDrawable});
        } else {
            background = new TranslucentLayerDrawable(alphaLevel, new Drawable[]{fillShape, shadowDrawable});
        }

        // Inset the stroked ring by half its stroke width
        int shadowOffset = (int) (explicitStrokeWidth / 2f);
        ((LayerDrawable) background).setLayerInset(1, shadowOffset, shadowOffset, shadowOffset, shadowOffset);

        return background;
    }

    private void init(Context context, AttributeSet attributeSet) {

        // Reads attributes by index into StyleableIds.gridAttrs: 2 is normal, 0 pressed, 1
        // disabled, 4 size type, 3 icon, 5 label and 6 shadow. Every read must happen before
        // recycle.
        TypedArray attr = context.obtainStyledAttributes(attributeSet, StyleableIds.gridAttrs, 0, 0);
        normalColor = attr.getColor(2, getColorFromRes(android.R.color.holo_blue_dark));
        pressedColor = attr.getColor(0, getColorFromRes(android.R.color.holo_blue_light));
        disabledColor = attr.getColor(1, getColorFromRes(android.R.color.darker_gray));
        sizeType = attr.getInt(4, 0);
        iconResId = attr.getResourceId(3, 0);
        labelText = attr.getString(5);
        shadowEnabled = attr.getBoolean(6, true);

        attr.recycle();

        // Set relative attributes
        diameter = getDimensionFromRes(sizeType == 0 ? R.dimen.av : R.dimen.au);
        shadowOffset = getDimensionFromRes(R.dimen.at);
        shadowInset = getDimensionFromRes(R.dimen.as);

        // Cached for onMeasure
        measuredSize = (int) (diameter + 2 * shadowOffset);

        // The button is composed of 4 layers:
        // ... 0) A size-dependent background image
        // ... 1) The colored circle, depending on the enabled and pressed state
        // ... 2) A faint outline ring
        // ... 3) The drawable to be displayed on the button

        float ringRadiusOffset = getDimensionFromRes(R.dimen.aw);
        float ringShadowOffset = ringRadiusOffset / 2f;

        // The icon layer takes the icon drawable first, then iconResId if it is non-zero, and
        // otherwise a transparent placeholder, so the layer count stays at four.
        LayerDrawable finalDrawable = new LayerDrawable(new Drawable[]{getResources().getDrawable(sizeType == 0 ? R.drawable.he : R.drawable.hd),
                createStateDrawable(ringRadiusOffset),
                createShadow(ringRadiusOffset),
                icon != null ? icon : iconResId != 0 ? getResources().getDrawable(iconResId) : new ColorDrawable(Color.TRANSPARENT)
        });

        // Integer division happens after the cast. For example, a diameter of 57 with the
        // dimension at 24 gives 33 / 2 = 16 on each side, which centres a box of that dimension.
        int actualButtonSizeHalf = (int) (diameter - getDimensionFromRes(R.dimen.ar)) / 2;
        int insetHorizontal = (int) shadowOffset;
        // Shifts the circle down by shadowInset inside the reserved space. An offset of 8 and an
        // inset of 2 give a top inset of 6 and a bottom inset of 10.
        int insetTop = (int) (shadowOffset - shadowInset);
        int insetBottom = (int) (shadowOffset + shadowInset);
        finalDrawable.setLayerInset(1,
                insetHorizontal,
                insetTop,
                insetHorizontal,
                insetBottom);
        // The ring's insets are pulled out by half the ring width on every side, so it sits
        // centred on the circle's edge.
        finalDrawable.setLayerInset(2,
                (int) (insetHorizontal - ringShadowOffset),
                (int) (insetTop - ringShadowOffset),
                (int) (insetHorizontal - ringShadowOffset),
                (int) (insetBottom - ringShadowOffset));
        // The icon shares the circle's insets plus the half-margin, so it keeps the same downward
        // shift.
        finalDrawable.setLayerInset(3,
                insetHorizontal + actualButtonSizeHalf,
                insetTop + actualButtonSizeHalf,
                insetHorizontal + actualButtonSizeHalf,
                insetBottom + actualButtonSizeHalf);


        // setBackground exists only from API 16, and older versions use the older setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(finalDrawable);
        } else {
            setBackgroundDrawable(finalDrawable);
        }

    }

    private float getDimensionFromRes(int dimenResId) {
        return getResources().getDimension(dimenResId);
    }

    /**
     * Scales only the HSV value, clamps it to 1 and keeps the original alpha; for example, a value
     * of 0.5 with factor 0.9 becomes 0.45.
     */
    private static int darkenColor(int color, float darkenFactor) {
        int alpha = Color.alpha(color);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = Math.min(hsv[2] * darkenFactor, 1.0f);
        return Color.HSVToColor(alpha, hsv);
    }

    /**
     * Alpha is halved by integer division, so 255 becomes 127.
     */
    private static int halfAlpha(int color) {
        return Color.argb(Color.alpha(color) / 2, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * StateListDrawable picks the first matching entry, so the disabled state wins over pressed.
     * The empty state set must come last as the fallback.
     */
    private Drawable createStateDrawable(float radius) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{
                -android.R.attr.state_enabled
        }, createFabBackground(disabledColor, radius));
        drawable.addState(new int[]{
                android.R.attr.state_pressed
        }, createFabBackground(pressedColor, radius));

        drawable.addState(new int[0], createFabBackground(normalColor, radius));
        return drawable;
    }

    /**
     * A black stroke at alpha 5 out of 255, as wide as the given radius, which gives the faint
     * outline ring.
     */
    private Drawable createShadow(float radius) {
        // Create the inner shadow ring
        OvalShape shadowShape = new OvalShape();
        ShapeDrawable shadowDrawable = new ShapeDrawable(shadowShape);
        Paint shadowPaint = shadowDrawable.getPaint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStrokeWidth(radius);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setAlpha(5);
        return shadowDrawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides whatever size super chose with the fixed square, ignoring the parent's
        // constraints.
        setMeasuredDimension(measuredSize, measuredSize);
    }

    @Override
    public void setVisibility(int visibility) {
        // The label TextView is stored as a tag under R.id.g and follows the button's visibility;
        // without the tag, only the button changes.
        TextView tv = (TextView) getTag(R.id.g);
        if (tv != null)
            tv.setVisibility(visibility);
        super.setVisibility(visibility);
    }
}
