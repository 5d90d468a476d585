package com.ralvalor.ble;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.view.View;

import util.PaintUtil;

/**
 * Activity that also takes touch events through View.OnTouchListener. The fields below hold the
 * text sizes, stroke inputs and Paint objects that initPaints builds.
 */
public class BLE extends Activity implements View.OnTouchListener {
    /**
     * initPaints reads every size below and passes it into a paint at that moment. Set them before
     * the call: a float is passed by value, so changing a field afterwards never reaches a paint
     * that already exists. A size still at its default of 0 gives a paint with text size 0.
     */
    public float smallLabelTextSize;
    public float smallValueTextSize;
    public float valueTextSize;
    public float infoTextSize;
    public float deviceLabelTextSize;
    public float largeValueTextSize;
    public float deviceCountTextSize;
    public float gridTextSize;
    public float deviceCheckTextSize;
    public float headerTextSize;
    public float popupSmallTextSize;
    public float headerSmallTextSize;
    public float rowTextSize;
    public float buttonTextSize;
    public float subtitleTextSize;
    public float distanceTextSize;
    public float secondaryDistanceTextSize;
    public float serviceTextSize;
    public float axisTextSize;
    public float addressTextSize;
    public float scanLabelTextSize;
    public float scanCountTextSize;
    public float scanCheckTextSize;
    public float addressTitleTextSize;
    public float characteristicTextSize;
    public float dataTextSize;
    public float descriptorTextSize;
    public float popupTitleTextSize;
    /**
     * These two feed initPaints directly. buttonWidth sets the shared border stroke width and
     * buttonHeight sets the text size of emptyPaint, both read once when the paints are built.
     */
    public float buttonWidth;
    public float buttonHeight;
    public float noteTextSize;
    public float listLabelTextSize;

    /**
     * Every paint field stays null until initPaints runs, so any drawing that uses one before that
     * call dereferences null.
     */
    public Paint tealBasePaint;
    public Paint tealFillBase;
    public Paint greenBasePaint;
    public Paint steelBaseFill;
    public Paint grayBaseFill;
    public Paint lightGreyBase;
    public Paint darkFillPaint;
    public Paint blackStrokeBase;
    public Paint blackFillBase;
    public Paint grayTitleText;
    public Paint grayDescText;
    public Paint dimFillPaint;
    public Paint strokeDarkGreen;
    public Paint strokeLightGray;
    public Paint strokeTranslucentBlue;
    public Paint steelBluePaint;
    public Paint steelBlueFillAlt;
    public Paint cyanFillPaint;
    public Paint cyanFillAlt;
    public Paint whiteStrokeBlue;
    public Paint darkBlackPaint;
    public Paint lightBlueStrokePaint;
    public Paint whiteOutlinePaint;
    public Paint darkStrokePaint;
    public Paint blackStrokePaint;
    public Paint strokeSteelPaint;
    public Paint brightBluePaint;
    public Paint steelBlueFillPaint;
    public Paint steelBlueTextPaint;
    public Paint blueTextFillPaint;
    public Paint cyanTextPaint;
    public Paint whiteStrokePaint;
    public Paint steelFillPaint;
    public Paint yellowGreenPaint;
    public Paint steelTextPaint;
    public Paint cyanBluePaint;
    public Paint cyanSmallPaint;
    public Paint yellowFillPaint;
    public Paint yellowOutlinePaint;
    public Paint whiteFillPaint;
    public Paint whiteTextPaint;
    public Paint tealFillPaint;
    public Paint tealOutlinePaint;
    public Paint deviceSubtitlePaint;
    public Paint grayTextMid;
    public Paint monoTextPaintGray;
    public Paint charNamePaint;
    public Paint charUuidPaint;
    public Paint charValuePaint;
    public Paint descNamePaint;
    public Paint descUuidPaint;
    public Paint goldTextPaint;
    public Paint charWriteTypePaint;
    public Paint rightAlignGrayText;
    public Paint centerRightTextPaint;
    public Paint cyanRightText;
    public Paint greenCenterHeading;
    public Paint goldCenterMid;
    public Paint silverCenterPaint;
    public Paint greenCenterBold;
    public Paint grayLabelPaint;
    public Paint grayLabelSmall;
    public Paint goldRightText;
    public Paint yellowRightText;
    public Paint dimYellowPaint;
    public Paint yellowCenterText;
    public Paint lightGreyStroke;
    public Paint lightGrayLabel;
    public Paint darkGrayRule;
    public Paint darkGreyFillPaint;
    public Paint deviceRowPaint;
    public Paint navyDarkPaint;
    public Paint navyBluePaint;
    public Paint darkNavyPaint;
    public Paint charRowPaintAlt;
    public Paint charRowSelectedPaint;
    public Paint charRowPaint;
    public Paint boxPaint;
    public Paint descRowSelectedPaint;
    public Paint descRowPaint;
    public Paint grayLargeText;
    public Paint grayCenterLarge;
    public Paint cyanCenterPaint;
    public Paint greenRightPaint;
    public Paint goldCenterPaint;
    public Paint goldCenterSmall;
    public Paint greenCenterSmall;
    public Paint grayLeftText;
    public Paint grayLeftSmall;
    public Paint grayCenterSmall;
    public Paint yellowBrightPaint;
    public Paint yellowDimSmall;
    public Paint yellowCenterPaint;
    public Paint grayRuleFill;
    public Paint grayRuleAlt;
    public Paint lightTextRuleAlt;
    public Paint grayDimPaint;
    public Paint darkGrayFill;
    public Paint darkGrayFillAlt;
    public Paint grayBoldText;
    public Paint addressPaintSelected;
    public Paint addressPaint;
    public Paint cyanTextLarge;
    public Paint countPaintHigh;
    public Paint countPaintMid;
    public Paint countPaintLow;
    public Paint greenCenterText;
    public Paint greyCenterText;
    public Paint countPaint;
    public Paint distancePaintSelected;
    public Paint distancePaint;
    public Paint bluePlainTextPaint;
    public Paint grayBlueTextPaint;
    public Paint grayCenterPlain;
    public Paint yellowTextPaint;
    public Paint yellowDimPaint;
    public Paint yellowRightPaint;
    public Paint grayRuleStroke;
    public Paint checkBgPaint;
    public Paint checkPaint;
    public Paint dimBluePaint;
    public Paint darkGrayPaint;
    public Paint darkGrayBorder;
    public Paint grayTextRule;
    public Paint grayCenterLabel;
    public Paint darkTextPaint;
    public Paint lightGrayTextPaint;
    public Paint grayTextBase;
    public Paint pinkFillText;
    public Paint grayFillText;
    public Paint emptyPaint;
    public Paint whiteBorderPaint;
    public Paint redBorderPaint;
    public Paint greenBorderPaint;
    public Paint grayBorderPaint;
    public Paint lightGrayFillPaint;
    public Paint lightTextMedium;
    public Paint centerLightText;
    public Paint lightSmallText;
    public Paint greenTextRight;
    public Paint lightGreenFill;
    public Paint yellowGreenFill;
    public Paint khakiTextPaint;
    public Paint greenFillText;
    public Paint greenSmallText;
    public Paint grayStrokeFill;
    public Paint grayFillLight;
    public Paint goldFillPaint;
    public Paint greenFillLarge;
    public Paint greenStrokePaint;
    public Paint greenBrightStroke;
    public Paint goldStrokePaint;
    public Paint lightGreenStroke;
    public Paint blackBasePaint;
    public Paint navyFillPaint;
    public Paint borderPaint;
    public Paint darkRuleStroke;
    public Paint progressPaint;
    public Paint bluePanelPaint;
    public Paint sectionPaintLeft;
    public Paint charcoalPaint;
    public Paint pinkTextPaint;
    public Paint greenTextSmall;
    public Paint sandTextPaint;
    public Paint roseTextPaint;
    public Paint hexOddPaint;
    public Paint greyTextSmall;
    public Paint hexOddAltPaint;
    public Paint brickTextPaint;
    public Paint notifyLabelPaint;
    public Paint mintTextPaint;
    public Paint silverTextSmall;
    public Paint whiteTextSmall;
    public Paint mintTextSmall;
    public Paint notifyFadePaint;
    public Paint charcoalFillPaint;
    public Paint silverTextBase;
    public Paint activePaint;
    /**
     * These paints set a colour filter but no colour of their own. They only change the pixels of
     * whatever is drawn through them, such as a bitmap.
     */
    public Paint colorFilterRedGreen;
    public Paint colorFilterMagenta;
    public Paint colorFilterOrange;
    public Paint colorFilterPurple;
    public Paint colorFilterTeal;
    public Paint colorFilterBlueGreen;
    public Paint colorFilterBrown;
    public Paint colorFilterOlive;

    /**
     * Dots per inch. initPaints scales several stroke widths from it, so it must be set first.
     * Left at 0, those widths come out as 0, which Android draws as a one-pixel hairline.
     */
    public int densityDpi;
    public SoundPool soundPool;

    // Builds every paint used to draw the screens; each helper call finishes the previous paint and returns a fresh one
    public final void initPaints() {
        // Call only after densityDpi, buttonWidth, buttonHeight and every text size field hold
        // their final values. Each call makes new Paint objects, so a reference taken from an
        // earlier call keeps the old settings. The order of steps matters: each helper call is
        // handed the paint configured just before it. Moving a setter below the next helper call
        // therefore changes what that call receives.
        this.tealBasePaint = new Paint();
        this.tealBasePaint.setColor(Color.rgb(97, 175, 186));
        this.tealBasePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The header size goes in alongside tealBasePaint. The next two helper calls repeat that
        // size, and the three after them use headerSmallTextSize.
        this.tealFillBase = PaintUtil.setTextSizeAndCreate(this.tealBasePaint, this.headerTextSize);
        this.tealFillBase.setColor(Color.rgb(68, 210, 231));
        this.tealFillBase.setStyle(Paint.Style.FILL_AND_STROKE);
        this.greenBasePaint = PaintUtil.setTextSizeAndCreate(this.tealFillBase, this.headerTextSize);
        this.greenBasePaint.setColor(Color.rgb(110, 200, 155));
        this.greenBasePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.steelBaseFill = PaintUtil.setTextSizeAndCreate(this.greenBasePaint, this.headerSmallTextSize);
        this.steelBaseFill.setColor(Color.rgb(100, 160, 180));
        this.steelBaseFill.setStyle(Paint.Style.FILL_AND_STROKE);
        this.grayBaseFill = PaintUtil.setTextSizeAndCreate(this.steelBaseFill, this.headerSmallTextSize);
        this.grayBaseFill.setColor(Color.rgb(150, 150, 150));
        this.grayBaseFill.setStyle(Paint.Style.FILL_AND_STROKE);
        this.lightGreyBase = PaintUtil.setTextSizeAndCreate(this.grayBaseFill, this.headerSmallTextSize);
        this.lightGreyBase.setColor(Color.rgb(210, 210, 210));
        // From here the chain switches to the style helper. No text size is passed, so any sizes
        // on these paints come only from their explicit setTextSize calls.
        this.darkFillPaint = PaintUtil.setStyleAndCreate(this.lightGreyBase, Paint.Style.FILL_AND_STROKE);
        this.darkFillPaint.setColor(Color.rgb(40, 40, 40));
        this.darkFillAlt = PaintUtil.setStyleAndCreate(this.darkFillPaint, Paint.Style.FILL_AND_STROKE);
        this.darkFillAlt.setColor(Color.rgb(40, 40, 40));
        this.iconBarPaint = PaintUtil.setStyleAndCreate(this.darkFillAlt, Paint.Style.FILL_AND_STROKE);
        this.iconBarPaint.setColor(Color.rgb(40, 40, 40));
        this.darkFillAltTwo = PaintUtil.setStyleAndCreate(this.iconBarPaint, Paint.Style.FILL_AND_STROKE);
        this.darkFillAltTwo.setColor(Color.rgb(40, 40, 40));
        this.strokeGrayBlue = PaintUtil.setStyleAndCreate(this.darkFillAltTwo, Paint.Style.FILL_AND_STROKE);
        // Alpha 200 of 255 leaves about 78% opacity over a one-pixel stroke.
        this.strokeGrayBlue.setColor(Color.argb(200, 150, 150, 155));
        this.strokeGrayBlue.setStrokeWidth(1.0F);
        this.strokeFaintGray = PaintUtil.setStyleAndCreate(this.strokeGrayBlue, Paint.Style.STROKE);
        // Alpha 50 of 255 is about 20% opacity, giving a faint three-pixel line.
        this.strokeFaintGray.setColor(Color.argb(50, 150, 150, 155));
        this.strokeFaintGray.setStrokeWidth(3.0F);
        this.blackStrokeBase = PaintUtil.setStyleAndCreate(this.strokeFaintGray, Paint.Style.STROKE);
        this.blackStrokeBase.setColor(Color.argb(255, 50, 50, 50));
        // Width is ceil(dpi × 3 / 160), cast to int after rounding up. For example, 160 dpi gives
        // 3, 420 dpi gives ceil(7.875) = 8 and 480 dpi gives 9, so the line never falls below the
        // exact scaled width.
        this.blackStrokeBase.setStrokeWidth((int) Math.ceil(this.densityDpi * 3.0F / 160.0F));
        // A plain new Paint starts from Android defaults rather than from the chain above. Nothing
        // here sets its style, so it keeps the default FILL.
        this.blackFillBase = new Paint();
        this.blackFillBase.setColor(Color.argb(255, 0, 0, 0));
        // Same rounding with a factor of 2. For example, 160 dpi gives 2 and 420 dpi gives
        // ceil(5.25) = 6.
        this.blackFillBase.setStrokeWidth((int) Math.ceil(this.densityDpi * 2.0F / 160.0F));
        this.grayTitleText = new Paint();
        this.grayTitleText.setColor(Color.argb(255, 0, 20, 0));
        // The cast drops the fraction of gridTextSize before use, so 15.7 is passed as 15.
        this.grayDescText = PaintUtil.setTextSizeAndCreate(this.grayTitleText, (int) this.gridTextSize);
        this.grayDescText.setColor(Color.argb(255, 0, 20, 0));
        // The cast binds to gridTextSize before the multiply, so the size is the whole part times
        // 0.9. For example, 15.7 gives 15 × 0.9 = 13.5, not 14.13.
        this.grayDescText.setTextSize((int) this.gridTextSize * 0.9F);
        // A text scale of 0.8 draws glyphs at 80% of their normal width while keeping their
        // height.
        this.grayDescText.setTextScaleX(0.8F);
        // reset puts the matrix at identity, so the green-axis hue rotation of 90 degrees set next
        // is its only change. mx is reused further down for the tint filters.
        ColorMatrix mx = new ColorMatrix();
        mx.reset();
        mx.setRotate(1, 90.0F);
        ColorMatrixColorFilter filterx = new ColorMatrixColorFilter(mx);
        this.dimFillPaint = new Paint();
        // This paint gets a colour filter and no colour. It only alters what is drawn through it,
        // and the alpha of 100 of 255 then leaves about 39% opacity.
        this.dimFillPaint.setColorFilter(filterx);
        this.dimFillPaint.setAlpha(100);
        this.darkGreenPaint = new Paint();
        this.darkGreenPaint.setColor(Color.argb(255, 0, 20, 0));
        // The cast drops the fraction of axisTextSize, so 12.9 is passed as 12.
        this.strokeDarkGreen = PaintUtil.setTextSizeAndCreate(this.darkGreenPaint, (int) this.axisTextSize);
        this.strokeDarkGreen.setColor(Color.argb(255, 0, 0, 0));
        this.strokeDarkGreen.setStrokeWidth(1.0F);
        this.strokeLightGray = PaintUtil.setStyleAndCreate(this.strokeDarkGreen, Paint.Style.FILL_AND_STROKE);
        this.strokeLightGray.setColor(Color.rgb(140, 140, 140));
        this.strokeLightGray.setStrokeWidth(1.0F);
        this.strokeTranslucentBlue = PaintUtil.setStyleAndCreate(this.strokeLightGray, Paint.Style.STROKE);
        this.strokeTranslucentBlue.setColor(Color.argb(120, 120, 140, 120));
        this.strokeTranslucentBlue.setStrokeWidth(3.0F);
        this.steelBluePaint = PaintUtil.setStyleAndCreate(this.strokeTranslucentBlue, Paint.Style.STROKE);
        this.steelBluePaint.setColor(Color.rgb(120, 145, 175));
        // The helper call received STROKE. This setStyle replaces that style, so the paint ends up
        // as FILL_AND_STROKE.
        this.steelBluePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // A text size of 0 is passed here and in the next three helper calls. None of the four
        // paints sets a size of its own afterwards, so only their colour, style and stroke width
        // are set from this code.
        this.steelBlueFillAlt = PaintUtil.setTextSizeAndCreate(this.steelBluePaint, 0.0F);
        this.steelBlueFillAlt.setColor(Color.rgb(120, 145, 175));
        this.steelBlueFillAlt.setStyle(Paint.Style.FILL_AND_STROKE);
        this.cyanFillPaint = PaintUtil.setTextSizeAndCreate(this.steelBlueFillAlt, 0.0F);
        this.cyanFillPaint.setColor(Color.rgb(68, 210, 231));
        this.cyanFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.cyanFillAlt = PaintUtil.setTextSizeAndCreate(this.cyanFillPaint, 0.0F);
        this.cyanFillAlt.setColor(Color.rgb(68, 210, 231));
        this.cyanFillAlt.setStyle(Paint.Style.FILL_AND_STROKE);
        this.whiteStrokeBlue = PaintUtil.setTextSizeAndCreate(this.cyanFillAlt, 0.0F);
        // Alpha 120 of 255 is about 47% opacity. The paint below uses 60 (about 24%) for a fainter
        // line of the same hue.
        this.whiteStrokeBlue.setColor(Color.argb(120, 120, 140, 200));
        this.whiteStrokeBlue.setStrokeWidth(1.0F);
        this.darkBlackPaint = PaintUtil.setStyleAndCreate(this.whiteStrokeBlue, Paint.Style.STROKE);
        this.darkBlackPaint.setColor(Color.argb(60, 120, 140, 200));
        this.darkBlackPaint.setStrokeWidth(1.0F);
        this.lightBlueStrokePaint = PaintUtil.setStyleAndCreate(this.darkBlackPaint, Paint.Style.STROKE);
        this.lightBlueStrokePaint.setColor(Color.rgb(120, 140, 200));
        this.lightBlueStrokePaint.setStrokeWidth(1.0F);
        this.whiteOutlinePaint = PaintUtil.setStyleAndCreate(this.lightBlueStrokePaint, Paint.Style.STROKE);
        this.whiteOutlinePaint.setColor(Color.rgb(255, 255, 255));
        // The helper was already given STROKE, so this call leaves the style unchanged. The stroke
        // width of 2 that follows applies to the outline.
        this.whiteOutlinePaint.setStyle(Paint.Style.STROKE);
        this.whiteOutlinePaint.setStrokeWidth(2.0F);
        this.darkStrokePaint = new Paint();
        this.darkStrokePaint.setColor(Color.rgb(40, 40, 40));
        this.darkStrokePaint.setStrokeWidth(1.0F);
        this.blackStrokePaint = PaintUtil.setStyleAndCreate(this.darkStrokePaint, Paint.Style.STROKE);
        this.blackStrokePaint.setColor(Color.rgb(0, 0, 0));
        this.blackStrokePaint.setStrokeWidth(1.0F);
        this.strokeSteelPaint = PaintUtil.setStyleAndCreate(this.blackStrokePaint, Paint.Style.STROKE);
        this.strokeSteelPaint.setColor(Color.rgb(120, 145, 175));
        this.strokeSteelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The button size is passed on three consecutive helper calls. The third paint then
        // overrides its own size just below.
        this.brightBluePaint = PaintUtil.setTextSizeAndCreate(this.strokeSteelPaint, this.buttonTextSize);
        this.brightBluePaint.setColor(Color.rgb(116, 157, 254));
        this.brightBluePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.steelBlueFillPaint = PaintUtil.setTextSizeAndCreate(this.brightBluePaint, this.buttonTextSize);
        this.steelBlueFillPaint.setColor(Color.rgb(120, 145, 175));
        this.steelBlueFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.steelBlueTextPaint = PaintUtil.setTextSizeAndCreate(this.steelBlueFillPaint, this.buttonTextSize);
        this.steelBlueTextPaint.setColor(Color.rgb(120, 145, 175));
        this.steelBlueTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The final size is 0.8 × buttonTextSize, replacing any size from the helper. For example,
        // a button size of 40 gives 32.
        this.steelBlueTextPaint.setTextSize(this.buttonTextSize * 0.8F);
        this.blueTextFillPaint = new Paint();
        this.blueTextFillPaint.setColor(Color.rgb(116, 157, 254));
        this.blueTextFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.cyanTextPaint = PaintUtil.setTextSizeAndCreate(this.blueTextFillPaint, this.buttonTextSize);
        this.cyanTextPaint.setColor(Color.rgb(68, 210, 231));
        this.cyanTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.whiteStrokePaint = PaintUtil.setTextSizeAndCreate(this.cyanTextPaint, this.buttonTextSize);
        this.whiteStrokePaint.setColor(Color.rgb(255, 255, 255));
        this.whiteStrokePaint.setStyle(Paint.Style.STROKE);
        this.whiteStrokePaint.setStrokeWidth(2.0F);
        this.steelFillPaint = new Paint();
        this.steelFillPaint.setColor(Color.rgb(120, 145, 175));
        this.steelFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // menuTextSize must be set before this method, like the other sizes. It feeds this run of
        // paints and whiteTextPaint further down.
        this.yellowGreenPaint = PaintUtil.setTextSizeAndCreate(this.steelFillPaint, this.menuTextSize);
        this.yellowGreenPaint.setColor(Color.rgb(180, 180, 120));
        this.yellowGreenPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.steelTextPaint = PaintUtil.setTextSizeAndCreate(this.yellowGreenPaint, this.menuTextSize);
        this.steelTextPaint.setColor(Color.rgb(120, 145, 175));
        this.steelTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The final size is 0.8 × menuTextSize. For example, 20 gives 16.
        this.steelTextPaint.setTextSize(this.menuTextSize * 0.8F);
        this.cyanBluePaint = new Paint();
        this.cyanBluePaint.setColor(Color.rgb(68, 210, 231));
        this.cyanBluePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.cyanSmallPaint = PaintUtil.setTextSizeAndCreate(this.cyanBluePaint, this.menuTextSize);
        this.cyanSmallPaint.setColor(Color.rgb(68, 210, 231));
        this.cyanSmallPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The final size is 1.5 × menuTextSize. For example, 20 gives 30.
        this.cyanSmallPaint.setTextSize(this.menuTextSize * 1.5F);
        this.yellowFillPaint = new Paint();
        this.yellowFillPaint.setColor(Color.rgb(226, 226, 39));
        this.yellowFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.yellowOutlinePaint = PaintUtil.setTextSizeAndCreate(this.yellowFillPaint, this.menuTextSize);
        this.yellowOutlinePaint.setColor(Color.rgb(255, 255, 255));
        this.yellowOutlinePaint.setStyle(Paint.Style.STROKE);
        // Width is (int)(dpi / 180 × 3), which truncates rather than rounds. For example, 160 dpi
        // gives 2.67, cut to 2, and 480 dpi gives 8. Any density below 60 truncates to 0, a
        // hairline.
        this.yellowOutlinePaint.setStrokeWidth((int) (this.densityDpi / 180.0F * 3.0F));
        this.whiteFillPaint = new Paint();
        this.whiteFillPaint.setColor(Color.rgb(255, 255, 255));
        this.whiteFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // A stroke width of 1 only matters for the stroke half of FILL_AND_STROKE, where it widens
        // shapes by half a pixel on each side.
        this.whiteFillPaint.setStrokeWidth(1.0F);
        this.whiteTextPaint = new Paint();
        this.whiteTextPaint.setColor(Color.rgb(255, 255, 255));
        this.whiteTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.whiteTextPaint.setTextSize(this.menuTextSize);
        // This is a separate matrix from mx. Here the 90-degree hue rotation turns around the red
        // axis (index 0) instead of the green one.
        ColorMatrix matrix = new ColorMatrix();
        matrix.reset();
        matrix.setRotate(0, 90.0F);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        this.activeIconPaint = new Paint();
        this.activeIconPaint.setColorFilter(filter);
        // Alpha 100 of 255, about 39%, fades whatever is drawn through this filter.
        this.activeIconPaint.setAlpha(100);
        this.tealFillPaint = new Paint();
        // Alpha 235 of 255 is about 92% opacity, so a little of what lies beneath shows through.
        this.tealFillPaint.setColor(Color.argb(235, 105, 185, 192));
        this.tealOutlinePaint = PaintUtil.setStyleAndCreate(this.tealFillPaint, Paint.Style.FILL_AND_STROKE);
        this.tealOutlinePaint.setColor(Color.argb(200, 50, 110, 120));
        this.tealOutlinePaint.setStrokeWidth(1.0F);
        this.deviceSubtitlePaint = PaintUtil.setStyleAndCreate(this.tealOutlinePaint, Paint.Style.STROKE);
        this.deviceSubtitlePaint.setColor(Color.argb(255, 160, 160, 160));
        // The style passed in was STROKE and nothing here changes it. Text drawn with this paint
        // is therefore outlined, not filled.
        this.deviceSubtitlePaint.setTextSize(this.subtitleTextSize);
        this.grayTextMid = PaintUtil.setStyleAndCreate(this.deviceSubtitlePaint, Paint.Style.FILL_AND_STROKE);
        this.grayTextMid.setColor(Color.rgb(120, 120, 120));
        this.grayTextMid.setTextSize(this.subtitleTextSize);
        this.serviceNamePaint = PaintUtil.setStyleAndCreate(this.grayTextMid, Paint.Style.FILL_AND_STROKE);
        this.serviceNamePaint.setColor(Color.argb(255, 220, 220, 220));
        this.serviceNamePaint.setTextSize(this.serviceTextSize);
        this.serviceNamePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Text is drawn at 80% width. The service name, characteristic name and descriptor name
        // paints all share this 0.8 scale.
        this.serviceNamePaint.setTextScaleX(0.8F);
        this.cyanLightPaint = new Paint();
        this.cyanLightPaint.setColor(Color.argb(255, 78, 226, 239));
        this.cyanLightPaint.setTextSize(this.serviceTextSize);
        this.monoTextPaintGray = PaintUtil.setStyleAndCreate(this.cyanLightPaint, Paint.Style.FILL_AND_STROKE);
        this.monoTextPaintGray.setColor(Color.argb(255, 160, 160, 160));
        this.monoTextPaintGray.setTextSize(this.serviceTextSize);
        this.monoTextPaintGray.setTextScaleX(0.75F);
        this.monoTextPaintGray.setStyle(Paint.Style.FILL_AND_STROKE);
        // Monospace gives every character the same advance, so strings of equal length line up in
        // columns. The 0.75 scale then narrows each character by a quarter.
        this.monoTextPaintGray.setTypeface(Typeface.MONOSPACE);
        this.charNamePaint = new Paint();
        this.charNamePaint.setColor(Color.argb(255, 220, 220, 220));
        this.charNamePaint.setTextSize(this.characteristicTextSize);
        this.charNamePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.charNamePaint.setTextScaleX(0.8F);
        this.charUuidPaint = new Paint();
        this.charUuidPaint.setColor(Color.argb(255, 160, 160, 160));
        this.charUuidPaint.setTextSize(this.characteristicTextSize);
        // The UUID paints use narrower scales (0.73 here, 0.7 for descriptors) than the matching
        // name paints at 0.8, so long identifiers take less width.
        this.charUuidPaint.setTextScaleX(0.73F);
        this.charUuidPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.charUuidPaint.setTypeface(Typeface.MONOSPACE);
        this.charValuePaint = new Paint();
        this.charValuePaint.setColor(Color.argb(255, 220, 220, 220));
        this.charValuePaint.setTextSize(this.characteristicTextSize);
        this.charValuePaint.setTextScaleX(0.73F);
        this.descNamePaint = PaintUtil.setStyleAndCreate(this.charValuePaint, Paint.Style.FILL_AND_STROKE);
        this.descNamePaint.setColor(Color.argb(255, 220, 220, 220));
        this.descNamePaint.setTextSize(this.descriptorTextSize);
        this.descNamePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.descNamePaint.setTextScaleX(0.8F);
        this.descUuidPaint = new Paint();
        this.descUuidPaint.setColor(Color.argb(255, 160, 160, 160));
        // The descriptor UUID size is 0.9 × descriptorTextSize. For example, 20 gives 18.
        this.descUuidPaint.setTextSize(this.descriptorTextSize * 0.9F);
        this.descUuidPaint.setTextScaleX(0.7F);
        this.descUuidPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.descUuidPaint.setTypeface(Typeface.MONOSPACE);
        this.goldTextPaint = new Paint();
        this.goldTextPaint.setColor(Color.argb(255, 200, 180, 120));
        this.goldTextPaint.setTextSize(this.serviceTextSize);
        this.charWriteTypePaint = PaintUtil.setStyleAndCreate(this.goldTextPaint, Paint.Style.FILL_AND_STROKE);
        this.charWriteTypePaint.setColor(Color.argb(255, 150, 140, 180));
        this.charWriteTypePaint.setTextSize(this.serviceTextSize);
        this.charWriteTypePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.charWriteTypePaint.setTextScaleX(0.8F);
        this.rightAlignGrayText = new Paint();
        this.rightAlignGrayText.setColor(Color.argb(255, 190, 190, 190));
        this.rightAlignGrayText.setTextSize(this.serviceTextSize);
        this.rightAlignGrayText.setStyle(Paint.Style.FILL_AND_STROKE);
        // With right alignment, the x given to drawText is where the text ends. Values of
        // different lengths therefore share a right edge.
        this.centerRightTextPaint = PaintUtil.setAlignAndCreate(this.rightAlignGrayText, android.graphics.Paint.Align.RIGHT);
        this.centerRightTextPaint.setColor(Color.argb(255, 190, 190, 190));
        // The final size is 0.9 × serviceTextSize, replacing the size passed in with the previous
        // paint.
        this.centerRightTextPaint.setTextSize(this.serviceTextSize * 0.9F);
        this.centerRightTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.cyanRightAlign = PaintUtil.setAlignAndCreate(this.centerRightTextPaint, android.graphics.Paint.Align.RIGHT);
        this.cyanRightAlign.setColor(Color.argb(255, 78, 226, 239));
        this.cyanRightAlign.setTextSize(this.characteristicTextSize);
        this.lightTextSmallAlt = PaintUtil.setStyleAndCreate(this.cyanRightAlign, Paint.Style.FILL_AND_STROKE);
        this.lightTextSmallAlt.setColor(Color.argb(255, 220, 220, 220));
        this.lightTextSmallAlt.setTextSize(this.descriptorTextSize);
        this.cyanRightText = PaintUtil.setStyleAndCreate(this.lightTextSmallAlt, Paint.Style.FILL_AND_STROKE);
        this.cyanRightText.setColor(Color.argb(255, 78, 226, 239));
        this.cyanRightText.setTextSize(this.deviceLabelTextSize);
        this.greenCenterHeading = PaintUtil.setStyleAndCreate(this.cyanRightText, Paint.Style.FILL_AND_STROKE);
        this.greenCenterHeading.setColor(Color.rgb(78, 170, 93));
        this.greenCenterHeading.setTextSize(this.deviceCountTextSize);
        this.greenCenterHeading.setStyle(Paint.Style.FILL_AND_STROKE);
        // With centre alignment, the x given to drawText is the middle of the text. A string is
        // therefore centred on that x whatever its length.
        this.goldCenterMid = PaintUtil.setAlignAndCreate(this.greenCenterHeading, android.graphics.Paint.Align.CENTER);
        this.goldCenterMid.setColor(Color.rgb(190, 165, 55));
        this.goldCenterMid.setTextSize(this.deviceCountTextSize);
        this.goldCenterMid.setStyle(Paint.Style.FILL_AND_STROKE);
        this.silverCenterPaint = PaintUtil.setAlignAndCreate(this.goldCenterMid, android.graphics.Paint.Align.CENTER);
        this.silverCenterPaint.setColor(Color.rgb(180, 180, 180));
        this.silverCenterPaint.setTextSize(this.deviceCountTextSize);
        this.silverCenterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.greenCenterBold = PaintUtil.setAlignAndCreate(this.silverCenterPaint, android.graphics.Paint.Align.CENTER);
        this.greenCenterBold.setColor(Color.rgb(78, 170, 93));
        this.greenCenterBold.setTextSize(this.deviceCountTextSize);
        // The style helper is given a centred paint here. The alignment of the paint returned is
        // set only by the helper, since no setTextAlign follows.
        this.grayLabelPaint = PaintUtil.setStyleAndCreate(this.greenCenterBold, Paint.Style.FILL_AND_STROKE);
        this.grayLabelPaint.setColor(Color.rgb(120, 120, 120));
        this.grayLabelPaint.setTextSize(this.deviceLabelTextSize);
        this.grayLabelSmall = PaintUtil.setStyleAndCreate(this.grayLabelPaint, Paint.Style.FILL_AND_STROKE);
        this.grayLabelSmall.setColor(Color.rgb(120, 120, 120));
        this.grayLabelSmall.setTextSize(this.deviceCountTextSize);
        this.grayLabelSmall.setStyle(Paint.Style.FILL_AND_STROKE);
        // Centred, in the same gray (120, 120, 120) as the two paints above, at
        // deviceCountTextSize.
        this.goldRightText = PaintUtil.setAlignAndCreate(this.grayLabelSmall, android.graphics.Paint.Align.CENTER);
        this.goldRightText.setColor(Color.rgb(120, 120, 120));
        this.goldRightText.setTextSize(this.deviceCountTextSize);
        this.yellowRightText = PaintUtil.setStyleAndCreate(this.goldRightText, Paint.Style.FILL_AND_STROKE);
        this.yellowRightText.setColor(Color.rgb(226, 226, 39));
        this.yellowRightText.setTextSize(this.deviceLabelTextSize);
        this.dimYellowPaint = PaintUtil.setStyleAndCreate(this.yellowRightText, Paint.Style.FILL_AND_STROKE);
        // Alpha 50 of 255, about 20%, gives a faded copy of the full yellow (226, 226, 39) set
        // just above.
        this.dimYellowPaint.setColor(Color.argb(50, 226, 226, 39));
        this.dimYellowPaint.setTextSize(this.deviceLabelTextSize);
        this.yellowCenterText = PaintUtil.setStyleAndCreate(this.dimYellowPaint, Paint.Style.FILL_AND_STROKE);
        this.yellowCenterText.setColor(Color.rgb(226, 226, 39));
        this.yellowCenterText.setTextSize(this.deviceCountTextSize);
        this.lightGreyStroke = PaintUtil.setStyleAndCreate(this.yellowCenterText, Paint.Style.FILL_AND_STROKE);
        this.lightGreyStroke.setColor(Color.rgb(150, 150, 150));
        // Stroke widths in this run are a fixed 2 pixels and do not scale with densityDpi.
        this.lightGreyStroke.setStrokeWidth(2.0F);
        this.lightTextMediumAlt = PaintUtil.setStyleAndCreate(this.lightGreyStroke, Paint.Style.STROKE);
        this.lightTextMediumAlt.setColor(Color.rgb(120, 120, 120));
        this.lightTextMediumAlt.setStrokeWidth(2.0F);
        this.lightGrayLabel = PaintUtil.setStyleAndCreate(this.lightTextMediumAlt, Paint.Style.STROKE);
        this.lightGrayLabel.setColor(Color.rgb(240, 240, 240));
        // deviceCheckTextSize is applied to a paint whose style arrived as STROKE, so text drawn
        // with it is outlined.
        this.lightGrayLabel.setTextSize(this.deviceCheckTextSize);
        this.darkGrayRule = PaintUtil.setStyleAndCreate(this.lightGrayLabel, Paint.Style.STROKE);
        this.darkGrayRule.setColor(Color.rgb(70, 70, 70));
        this.darkGreyFillPaint = PaintUtil.setStyleAndCreate(this.darkGrayRule, Paint.Style.FILL_AND_STROKE);
        this.darkGreyFillPaint.setColor(Color.rgb(29, 29, 29));
        this.deviceRowPaint = PaintUtil.setStyleAndCreate(this.darkGreyFillPaint, Paint.Style.FILL_AND_STROKE);
        this.deviceRowPaint.setColor(Color.rgb(80, 80, 80));
        // This pair differs only in colour: deviceRowPaint is gray (80) and deviceRowSelectedPaint
        // is navy (33, 55, 125). navyDarkPaint and navyBluePaint below repeat the same two
        // colours.
        this.deviceRowSelectedPaint = PaintUtil.setStyleAndCreate(this.deviceRowPaint, Paint.Style.FILL_AND_STROKE);
        this.deviceRowSelectedPaint.setColor(Color.rgb(33, 55, 125));
        this.navyDarkPaint = PaintUtil.setStyleAndCreate(this.deviceRowSelectedPaint, Paint.Style.FILL_AND_STROKE);
        this.navyDarkPaint.setColor(Color.rgb(80, 80, 80));
        this.navyBluePaint = PaintUtil.setStyleAndCreate(this.navyDarkPaint, Paint.Style.FILL_AND_STROKE);
        this.navyBluePaint.setColor(Color.rgb(33, 55, 125));
        this.darkNavyPaint = PaintUtil.setStyleAndCreate(this.navyBluePaint, Paint.Style.FILL_AND_STROKE);
        this.darkNavyPaint.setColor(Color.rgb(54, 70, 110));
        this.charRowPaintAlt = PaintUtil.setStyleAndCreate(this.darkNavyPaint, Paint.Style.FILL_AND_STROKE);
        this.charRowPaintAlt.setColor(Color.rgb(80, 80, 80));
        this.charRowSelectedPaint = PaintUtil.setStyleAndCreate(this.charRowPaintAlt, Paint.Style.FILL_AND_STROKE);
        // The characteristic row colours pair a darker red (120, 35, 52) with charRowPaint (110,
        // 54, 70). Descriptor rows use the same pattern in green further down.
        this.charRowSelectedPaint.setColor(Color.rgb(120, 35, 52));
        this.charRowPaint = PaintUtil.setStyleAndCreate(this.charRowSelectedPaint, Paint.Style.FILL_AND_STROKE);
        this.charRowPaint.setColor(Color.rgb(110, 54, 70));
        this.boxPaint = PaintUtil.setStyleAndCreate(this.charRowPaint, Paint.Style.FILL_AND_STROKE);
        this.boxPaint.setColor(Color.rgb(80, 80, 80));
        this.descRowSelectedPaint = PaintUtil.setStyleAndCreate(this.boxPaint, Paint.Style.FILL_AND_STROKE);
        this.descRowSelectedPaint.setColor(Color.rgb(33, 125, 55));
        this.descRowPaint = PaintUtil.setStyleAndCreate(this.descRowSelectedPaint, Paint.Style.FILL_AND_STROKE);
        this.descRowPaint.setColor(Color.rgb(54, 110, 70));
        this.grayLargeText = PaintUtil.setStyleAndCreate(this.descRowPaint, Paint.Style.FILL_AND_STROKE);
        this.grayLargeText.setColor(Color.argb(255, 160, 160, 160));
        this.grayLargeText.setTextSize(this.rowTextSize);
        this.grayLargeText.setStyle(Paint.Style.FILL_AND_STROKE);
        this.grayCenterLarge = PaintUtil.setAlignAndCreate(this.grayLargeText, android.graphics.Paint.Align.CENTER);
        this.grayCenterLarge.setColor(Color.rgb(120, 120, 120));
        this.grayCenterLarge.setTextSize(this.rowTextSize);
        this.grayCenterLarge.setStyle(Paint.Style.FILL_AND_STROKE);
        this.cyanCenterPaint = PaintUtil.setAlignAndCreate(this.grayCenterLarge, android.graphics.Paint.Align.CENTER);
        this.cyanCenterPaint.setColor(Color.argb(255, 78, 226, 239));
        // scanLabelTextSize and scanCountTextSize drive the scan paints here, the same way the
        // device sizes drive the run above.
        this.cyanCenterPaint.setTextSize(this.scanLabelTextSize);
        this.greenRightPaint = PaintUtil.setStyleAndCreate(this.cyanCenterPaint, Paint.Style.FILL_AND_STROKE);
        this.greenRightPaint.setColor(Color.rgb(78, 170, 93));
        this.greenRightPaint.setTextSize(this.scanCountTextSize);
        this.greenRightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.goldCenterPaint = PaintUtil.setAlignAndCreate(this.greenRightPaint, android.graphics.Paint.Align.CENTER);
        this.goldCenterPaint.setColor(Color.rgb(190, 165, 55));
        this.goldCenterPaint.setTextSize(this.scanCountTextSize);
        this.goldCenterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.goldCenterSmall = PaintUtil.setAlignAndCreate(this.goldCenterPaint, android.graphics.Paint.Align.CENTER);
        this.goldCenterSmall.setColor(Color.rgb(180, 180, 180));
        this.goldCenterSmall.setTextSize(this.scanCountTextSize);
        this.goldCenterSmall.setStyle(Paint.Style.FILL_AND_STROKE);
        this.greenCenterSmall = PaintUtil.setAlignAndCreate(this.goldCenterSmall, android.graphics.Paint.Align.CENTER);
        this.greenCenterSmall.setColor(Color.rgb(78, 170, 93));
        this.greenCenterSmall.setTextSize(this.scanCountTextSize);
        this.grayLeftText = PaintUtil.setStyleAndCreate(this.greenCenterSmall, Paint.Style.FILL_AND_STROKE);
        this.grayLeftText.setColor(Color.rgb(120, 120, 120));
        this.grayLeftText.setTextSize(this.scanLabelTextSize);
        this.grayLeftSmall = PaintUtil.setStyleAndCreate(this.grayLeftText, Paint.Style.FILL_AND_STROKE);
        this.grayLeftSmall.setColor(Color.rgb(120, 120, 120));
        this.grayLeftSmall.setTextSize(this.scanCountTextSize);
        this.grayLeftSmall.setStyle(Paint.Style.FILL_AND_STROKE);
        this.grayCenterSmall = PaintUtil.setAlignAndCreate(this.grayLeftSmall, android.graphics.Paint.Align.CENTER);
        this.grayCenterSmall.setColor(Color.rgb(120, 120, 120));
        this.grayCenterSmall.setTextSize(this.scanCountTextSize);
        this.yellowBrightPaint = PaintUtil.setStyleAndCreate(this.grayCenterSmall, Paint.Style.FILL_AND_STROKE);
        this.yellowBrightPaint.setColor(Color.rgb(226, 226, 39));
        this.yellowBrightPaint.setTextSize(this.scanLabelTextSize);
        this.yellowDimSmall = PaintUtil.setStyleAndCreate(this.yellowBrightPaint, Paint.Style.FILL_AND_STROKE);
        // Same 20% alpha yellow as dimYellowPaint, at the scan label size.
        this.yellowDimSmall.setColor(Color.argb(50, 226, 226, 39));
        this.yellowDimSmall.setTextSize(this.scanLabelTextSize);
        this.yellowCenterPaint = PaintUtil.setStyleAndCreate(this.yellowDimSmall, Paint.Style.FILL_AND_STROKE);
        this.yellowCenterPaint.setColor(Color.rgb(226, 226, 39));
        this.yellowCenterPaint.setTextSize(this.scanCountTextSize);
        this.grayRuleFill = PaintUtil.setStyleAndCreate(this.yellowCenterPaint, Paint.Style.FILL_AND_STROKE);
        this.grayRuleFill.setColor(Color.rgb(150, 150, 150));
        this.grayRuleFill.setStrokeWidth(2.0F);
        this.grayRuleAlt = PaintUtil.setStyleAndCreate(this.grayRuleFill, Paint.Style.STROKE);
        this.grayRuleAlt.setColor(Color.rgb(120, 120, 120));
        this.grayRuleAlt.setStrokeWidth(2.0F);
        this.lightTextRuleAlt = PaintUtil.setStyleAndCreate(this.grayRuleAlt, Paint.Style.STROKE);
        this.lightTextRuleAlt.setColor(Color.rgb(240, 240, 240));
        this.lightTextRuleAlt.setTextSize(this.scanCheckTextSize);
        this.grayDimPaint = PaintUtil.setStyleAndCreate(this.lightTextRuleAlt, Paint.Style.STROKE);
        this.grayDimPaint.setColor(Color.rgb(70, 70, 70));
        this.darkGrayFill = PaintUtil.setStyleAndCreate(this.grayDimPaint, Paint.Style.FILL_AND_STROKE);
        this.darkGrayFill.setColor(Color.rgb(29, 29, 29));
        this.darkGrayFillAlt = PaintUtil.setStyleAndCreate(this.darkGrayFill, Paint.Style.FILL_AND_STROKE);
        this.darkGrayFillAlt.setColor(Color.rgb(80, 80, 80));
        this.grayBoldText = PaintUtil.setStyleAndCreate(this.darkGrayFillAlt, Paint.Style.FILL_AND_STROKE);
        this.grayBoldText.setColor(Color.argb(255, 160, 160, 160));
        this.grayBoldText.setTextSize(this.addressTitleTextSize);
        this.grayBoldText.setStyle(Paint.Style.FILL_AND_STROKE);
        this.addressPaintSelected = PaintUtil.setAlignAndCreate(this.grayBoldText, android.graphics.Paint.Align.CENTER);
        this.addressPaintSelected.setColor(Color.argb(255, 160, 160, 160));
        this.addressPaintSelected.setTextSize(this.addressTextSize);
        this.addressPaint = PaintUtil.setStyleAndCreate(this.addressPaintSelected, Paint.Style.FILL_AND_STROKE);
        this.addressPaint.setColor(Color.rgb(120, 120, 120));
        this.addressPaint.setTextSize(this.addressTextSize);
        this.cyanTextLarge = PaintUtil.setStyleAndCreate(this.addressPaint, Paint.Style.FILL_AND_STROKE);
        this.cyanTextLarge.setColor(Color.argb(255, 78, 226, 239));
        this.cyanTextLarge.setTextSize(this.listLabelTextSize);
        // These three paints have the same size, listCountTextSize, and differ only in colour:
        // green, gold and light gray. The two after them are centred in green and gray.
        this.countPaintHigh = PaintUtil.setStyleAndCreate(this.cyanTextLarge, Paint.Style.FILL_AND_STROKE);
        this.countPaintHigh.setColor(Color.rgb(78, 170, 93));
        this.countPaintHigh.setTextSize(this.listCountTextSize);
        this.countPaintHigh.setStyle(Paint.Style.FILL_AND_STROKE);
        this.countPaintMid = PaintUtil.setAlignAndCreate(this.countPaintHigh, android.graphics.Paint.Align.CENTER);
        this.countPaintMid.setColor(Color.rgb(190, 165, 55));
        this.countPaintMid.setTextSize(this.listCountTextSize);
        this.countPaintMid.setStyle(Paint.Style.FILL_AND_STROKE);
        this.countPaintLow = PaintUtil.setAlignAndCreate(this.countPaintMid, android.graphics.Paint.Align.CENTER);
        this.countPaintLow.setColor(Color.rgb(180, 180, 180));
        this.countPaintLow.setTextSize(this.listCountTextSize);
        this.countPaintLow.setStyle(Paint.Style.FILL_AND_STROKE);
        this.greenCenterText = PaintUtil.setAlignAndCreate(this.countPaintLow, android.graphics.Paint.Align.CENTER);
        this.greenCenterText.setColor(Color.rgb(78, 170, 93));
        this.greenCenterText.setTextSize(this.listCountTextSize);
        this.greyCenterText = PaintUtil.setStyleAndCreate(this.greenCenterText, Paint.Style.FILL_AND_STROKE);
        this.greyCenterText.setColor(Color.rgb(120, 120, 120));
        this.greyCenterText.setTextSize(this.listLabelTextSize);
        this.countPaint = PaintUtil.setStyleAndCreate(this.greyCenterText, Paint.Style.FILL_AND_STROKE);
        this.countPaint.setColor(Color.rgb(120, 120, 120));
        this.countPaint.setTextSize(this.listCountTextSize);
        this.countPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.distancePaintSelected = PaintUtil.setAlignAndCreate(this.countPaint, android.graphics.Paint.Align.CENTER);
        // The selected distance paint is green (120, 180, 140) and the plain one gray (120). Both
        // are centred at distanceTextSize.
        this.distancePaintSelected.setColor(Color.rgb(120, 180, 140));
        this.distancePaintSelected.setTextSize(this.distanceTextSize);
        this.distancePaintSelected.setStyle(Paint.Style.FILL_AND_STROKE);
        this.distancePaint = PaintUtil.setAlignAndCreate(this.distancePaintSelected, android.graphics.Paint.Align.CENTER);
        this.distancePaint.setColor(Color.rgb(120, 120, 120));
        this.distancePaint.setTextSize(this.distanceTextSize);
        this.distancePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.bluePlainTextPaint = PaintUtil.setAlignAndCreate(this.distancePaint, android.graphics.Paint.Align.CENTER);
        this.bluePlainTextPaint.setColor(Color.rgb(120, 140, 200));
        this.bluePlainTextPaint.setTextSize(this.secondaryDistanceTextSize);
        this.bluePlainTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.grayBlueTextPaint = PaintUtil.setAlignAndCreate(this.bluePlainTextPaint, android.graphics.Paint.Align.CENTER);
        this.grayBlueTextPaint.setColor(Color.rgb(120, 120, 120));
        this.grayBlueTextPaint.setTextSize(this.secondaryDistanceTextSize);
        this.grayBlueTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.grayCenterPlain = PaintUtil.setAlignAndCreate(this.grayBlueTextPaint, android.graphics.Paint.Align.CENTER);
        this.grayCenterPlain.setColor(Color.rgb(120, 120, 120));
        this.grayCenterPlain.setTextSize(this.listCountTextSize);
        this.yellowTextPaint = PaintUtil.setStyleAndCreate(this.grayCenterPlain, Paint.Style.FILL_AND_STROKE);
        this.yellowTextPaint.setColor(Color.rgb(226, 226, 39));
        this.yellowTextPaint.setTextSize(this.listLabelTextSize);
        this.yellowDimPaint = PaintUtil.setStyleAndCreate(this.yellowTextPaint, Paint.Style.FILL_AND_STROKE);
        this.yellowDimPaint.setColor(Color.argb(50, 226, 226, 39));
        this.yellowDimPaint.setTextSize(this.listLabelTextSize);
        this.yellowRightPaint = PaintUtil.setStyleAndCreate(this.yellowDimPaint, Paint.Style.FILL_AND_STROKE);
        this.yellowRightPaint.setColor(Color.rgb(226, 226, 39));
        this.yellowRightPaint.setTextSize(this.listCountTextSize);
        this.grayRuleStroke = PaintUtil.setStyleAndCreate(this.yellowRightPaint, Paint.Style.FILL_AND_STROKE);
        this.grayRuleStroke.setColor(Color.rgb(150, 150, 150));
        this.grayRuleStroke.setStrokeWidth(2.0F);
        this.checkBgPaint = PaintUtil.setStyleAndCreate(this.grayRuleStroke, Paint.Style.STROKE);
        this.checkBgPaint.setColor(Color.rgb(120, 120, 120));
        this.checkBgPaint.setStrokeWidth(2.0F);
        this.checkPaint = PaintUtil.setStyleAndCreate(this.checkBgPaint, Paint.Style.STROKE);
        this.checkPaint.setColor(Color.rgb(240, 240, 240));
        // listCheckTextSize goes on a paint whose style arrived as STROKE, so text drawn with it
        // is outlined.
        this.checkPaint.setTextSize(this.listCheckTextSize);
        this.dimBluePaint = PaintUtil.setStyleAndCreate(this.checkPaint, Paint.Style.STROKE);
        this.dimBluePaint.setColor(Color.rgb(70, 70, 70));
        this.darkGrayPaint = PaintUtil.setStyleAndCreate(this.dimBluePaint, Paint.Style.FILL_AND_STROKE);
        this.darkGrayPaint.setColor(Color.rgb(29, 29, 29));
        this.darkGrayBorder = PaintUtil.setStyleAndCreate(this.darkGrayPaint, Paint.Style.FILL_AND_STROKE);
        this.darkGrayBorder.setColor(Color.rgb(80, 80, 80));
        this.grayTextRule = PaintUtil.setStyleAndCreate(this.darkGrayBorder, Paint.Style.FILL_AND_STROKE);
        this.grayTextRule.setColor(Color.argb(255, 160, 160, 160));
        // footerTextSize must be set before this method. It also feeds grayCenterLabel and
        // grayTextBase below.
        this.grayTextRule.setTextSize(this.footerTextSize);
        this.grayTextRule.setStyle(Paint.Style.FILL_AND_STROKE);
        this.grayCenterLabel = PaintUtil.setAlignAndCreate(this.grayTextRule, android.graphics.Paint.Align.CENTER);
        this.grayCenterLabel.setColor(Color.argb(255, 120, 120, 120));
        this.grayCenterLabel.setTextSize(this.footerTextSize);
        this.lightTextLarge = PaintUtil.setStyleAndCreate(this.grayCenterLabel, Paint.Style.FILL_AND_STROKE);
        this.lightTextLarge.setColor(Color.rgb(240, 240, 240));
        this.lightTextLarge.setTextSize(this.valueTextSize);
        this.darkTextPaint = PaintUtil.setStyleAndCreate(this.lightTextLarge, Paint.Style.FILL_AND_STROKE);
        this.darkTextPaint.setColor(Color.argb(255, 120, 120, 120));
        this.darkTextPaint.setTextSize(this.smallLabelTextSize);
        this.lightGrayTextPaint = PaintUtil.setStyleAndCreate(this.darkTextPaint, Paint.Style.FILL_AND_STROKE);
        this.lightGrayTextPaint.setColor(Color.rgb(240, 240, 240));
        this.lightGrayTextPaint.setTextSize(this.smallValueTextSize);
        this.grayTextBase = PaintUtil.setStyleAndCreate(this.lightGrayTextPaint, Paint.Style.FILL_AND_STROKE);
        this.grayTextBase.setColor(Color.argb(255, 160, 160, 160));
        this.grayTextBase.setTextSize(this.footerTextSize);
        this.grayTextLarge = PaintUtil.setStyleAndCreate(this.grayTextBase, Paint.Style.FILL_AND_STROKE);
        this.grayTextLarge.setColor(Color.argb(255, 160, 160, 160));
        this.grayTextLarge.setTextSize(this.noteTextSize);
        this.pinkFillText = PaintUtil.setStyleAndCreate(this.grayTextLarge, Paint.Style.FILL_AND_STROKE);
        this.pinkFillText.setColor(Color.rgb(250, 125, 125));
        this.pinkFillText.setTextSize(this.valueTextSize);
        this.grayFillText = PaintUtil.setStyleAndCreate(this.pinkFillText, Paint.Style.FILL_AND_STROKE);
        this.grayFillText.setColor(Color.argb(255, 160, 160, 160));
        this.grayFillText.setTextSize(this.valueTextSize);
        this.emptyPaint = PaintUtil.setStyleAndCreate(this.grayFillText, Paint.Style.FILL_AND_STROKE);
        this.emptyPaint.setColor(Color.argb(255, 160, 160, 160));
        // This size scales with buttonHeight rather than a text size field. For example, a height
        // of 600 gives 600 × 0.027 = 16.2.
        this.emptyPaint.setTextSize(this.buttonHeight * 0.027F);
        this.whiteBorderPaint = PaintUtil.setStyleAndCreate(this.emptyPaint, Paint.Style.FILL_AND_STROKE);
        this.whiteBorderPaint.setColor(Color.argb(255, 255, 255, 255));
        this.whiteBorderPaint.setStyle(Paint.Style.STROKE);
        // Width is floor(buttonWidth × 0.01), raised to at least 1. For example, 250 gives 2 and
        // 150 gives 1, while 90 gives 0.9, which floors to 0 and is raised to 1 so the border
        // still shows.
        float strokeWidth = (float) Math.floor(this.buttonWidth * 0.01F);
        if (strokeWidth < 1.0F) {
            strokeWidth = 1.0F;
        }

        this.whiteBorderPaint.setStrokeWidth(strokeWidth);
        // The next three border paints start from new Paint and reuse the same strokeWidth. All
        // four borders are therefore equally thick.
        this.redBorderPaint = new Paint();
        this.redBorderPaint.setColor(Color.argb(255, 110, 54, 70));
        this.redBorderPaint.setStyle(Paint.Style.STROKE);
        this.redBorderPaint.setStrokeWidth(strokeWidth);
        this.greenBorderPaint = new Paint();
        this.greenBorderPaint.setColor(Color.argb(255, 54, 110, 70));
        this.greenBorderPaint.setStyle(Paint.Style.STROKE);
        this.greenBorderPaint.setStrokeWidth(strokeWidth);
        this.grayBorderPaint = new Paint();
        this.grayBorderPaint.setColor(Color.rgb(80, 80, 80));
        this.grayBorderPaint.setStyle(Paint.Style.STROKE);
        this.grayBorderPaint.setStrokeWidth(strokeWidth);
        this.lightGrayFillPaint = new Paint();
        this.lightGrayFillPaint.setColor(Color.argb(255, 180, 180, 180));
        // Style is left at the default FILL. The style helper on the next line is then handed this
        // paint.
        this.lightGrayFillPaint.setTextSize(this.popupTitleTextSize);
        this.lightTextMedium = PaintUtil.setStyleAndCreate(this.lightGrayFillPaint, Paint.Style.FILL_AND_STROKE);
        this.lightTextMedium.setColor(Color.argb(255, 170, 170, 170));
        this.lightTextMedium.setTextSize(this.popupTextSize);
        this.lightTextMedium.setStyle(Paint.Style.FILL_AND_STROKE);
        this.centerLightText = PaintUtil.setAlignAndCreate(this.lightTextMedium, android.graphics.Paint.Align.CENTER);
        this.centerLightText.setColor(Color.argb(255, 160, 160, 160));
        this.centerLightText.setTextSize(this.popupCenterTextSize);
        this.lightSmallText = PaintUtil.setStyleAndCreate(this.centerLightText, Paint.Style.FILL_AND_STROKE);
        this.lightSmallText.setColor(Color.argb(255, 160, 160, 160));
        this.lightSmallText.setTextSize(this.popupSmallTextSize);
        this.greenTextRight = PaintUtil.setStyleAndCreate(this.lightSmallText, Paint.Style.FILL_AND_STROKE);
        this.greenTextRight.setColor(Color.rgb(78, 170, 93));
        this.greenTextRight.setTextSize(this.valueTextSize);
        this.lightGreenFill = PaintUtil.setStyleAndCreate(this.greenTextRight, Paint.Style.FILL_AND_STROKE);
        this.lightGreenFill.setColor(Color.rgb(120, 200, 120));
        this.lightGreenFill.setStyle(Paint.Style.FILL_AND_STROKE);
        // This paint's own size ends at valueTextSize because of the setTextSize that follows,
        // whatever the helper does with largeValueTextSize.
        this.yellowGreenFill = PaintUtil.setTextSizeAndCreate(this.lightGreenFill, this.largeValueTextSize);
        this.yellowGreenFill.setColor(Color.rgb(226, 226, 39));
        this.yellowGreenFill.setTextSize(this.valueTextSize);
        this.khakiTextPaint = PaintUtil.setStyleAndCreate(this.yellowGreenFill, Paint.Style.FILL_AND_STROKE);
        this.khakiTextPaint.setColor(Color.rgb(180, 180, 120));
        this.khakiTextPaint.setTextSize(this.valueTextSize);
        this.greenFillText = PaintUtil.setStyleAndCreate(this.khakiTextPaint, Paint.Style.FILL_AND_STROKE);
        this.greenFillText.setColor(Color.rgb(78, 170, 93));
        this.greenFillText.setTextSize(this.valueTextSize);
        this.greenSmallText = PaintUtil.setStyleAndCreate(this.greenFillText, Paint.Style.FILL_AND_STROKE);
        this.greenSmallText.setColor(Color.rgb(78, 170, 93));
        // Each colour in this run comes in two sizes, valueTextSize and largeValueTextSize. The
        // green, gold and grey paints follow the same pattern.
        this.greenSmallText.setTextSize(this.largeValueTextSize);
        this.goldSmallPaint = PaintUtil.setStyleAndCreate(this.greenSmallText, Paint.Style.FILL_AND_STROKE);
        this.goldSmallPaint.setColor(Color.rgb(190, 165, 55));
        this.goldSmallPaint.setTextSize(this.valueTextSize);
        this.goldLargePaint = PaintUtil.setStyleAndCreate(this.goldSmallPaint, Paint.Style.FILL_AND_STROKE);
        this.goldLargePaint.setColor(Color.rgb(190, 165, 55));
        this.goldLargePaint.setTextSize(this.largeValueTextSize);
        this.greySmallPaint = PaintUtil.setStyleAndCreate(this.goldLargePaint, Paint.Style.FILL_AND_STROKE);
        this.greySmallPaint.setColor(Color.rgb(180, 180, 180));
        this.greySmallPaint.setTextSize(this.valueTextSize);
        this.greyLargePaint = PaintUtil.setStyleAndCreate(this.greySmallPaint, Paint.Style.FILL_AND_STROKE);
        this.greyLargePaint.setColor(Color.rgb(180, 180, 180));
        this.greyLargePaint.setTextSize(this.largeValueTextSize);
        this.grayStrokeFill = PaintUtil.setStyleAndCreate(this.greyLargePaint, Paint.Style.FILL_AND_STROKE);
        this.grayStrokeFill.setColor(Color.rgb(110, 110, 110));
        this.grayFillLight = PaintUtil.setStyleAndCreate(this.grayStrokeFill, Paint.Style.FILL_AND_STROKE);
        this.grayFillLight.setColor(Color.rgb(170, 170, 170));
        this.goldFillPaint = PaintUtil.setStyleAndCreate(this.grayFillLight, Paint.Style.FILL_AND_STROKE);
        this.goldFillPaint.setColor(Color.rgb(210, 175, 50));
        this.greenFillLarge = PaintUtil.setStyleAndCreate(this.goldFillPaint, Paint.Style.FILL_AND_STROKE);
        this.greenFillLarge.setColor(Color.rgb(100, 220, 100));
        this.greenStrokePaint = PaintUtil.setStyleAndCreate(this.greenFillLarge, Paint.Style.FILL_AND_STROKE);
        this.greenStrokePaint.setColor(Color.rgb(70, 160, 70));
        this.greenStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Width is ceil(dpi × 2 / 240). For example, 240 dpi gives 2, 320 gives ceil(2.67) = 3 and
        // 480 gives 4. The next three paints use the same formula, so their lines stay equally
        // thick.
        this.greenStrokePaint.setStrokeWidth((int) Math.ceil(this.densityDpi * 2.0F / 240.0F));
        this.greenBrightStroke = new Paint();
        this.greenBrightStroke.setColor(Color.rgb(100, 200, 100));
        this.greenBrightStroke.setStyle(Paint.Style.FILL_AND_STROKE);
        this.greenBrightStroke.setStrokeWidth((int) Math.ceil(this.densityDpi * 2.0F / 240.0F));
        this.goldStrokePaint = new Paint();
        this.goldStrokePaint.setColor(Color.rgb(210, 175, 50));
        this.goldStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.goldStrokePaint.setStrokeWidth((int) Math.ceil(this.densityDpi * 2.0F / 240.0F));
        this.lightGreenStroke = new Paint();
        this.lightGreenStroke.setColor(Color.rgb(170, 170, 170));
        this.lightGreenStroke.setStyle(Paint.Style.FILL_AND_STROKE);
        this.lightGreenStroke.setStrokeWidth((int) Math.ceil(this.densityDpi * 2.0F / 240.0F));
        this.blackBasePaint = new Paint();
        this.blackBasePaint.setColor(Color.rgb(10, 10, 10));
        this.navyFillPaint = PaintUtil.setStyleAndCreate(this.blackBasePaint, Paint.Style.FILL_AND_STROKE);
        this.navyFillPaint.setColor(Color.rgb(33, 55, 125));
        this.borderPaint = PaintUtil.setStyleAndCreate(this.navyFillPaint, Paint.Style.FILL_AND_STROKE);
        this.borderPaint.setColor(Color.rgb(0, 0, 0));
        this.darkRuleStroke = PaintUtil.setStyleAndCreate(this.borderPaint, Paint.Style.FILL_AND_STROKE);
        this.darkRuleStroke.setColor(Color.rgb(40, 40, 40));
        this.darkRuleStroke.setStrokeWidth(2.0F);
        this.progressPaint = PaintUtil.setStyleAndCreate(this.darkRuleStroke, Paint.Style.FILL_AND_STROKE);
        this.progressPaint.setColor(Color.rgb(40, 140, 180));
        this.bluePanelPaint = PaintUtil.setStyleAndCreate(this.progressPaint, Paint.Style.FILL_AND_STROKE);
        this.bluePanelPaint.setColor(Color.rgb(50, 60, 80));
        this.sectionPaintLeft = PaintUtil.setStyleAndCreate(this.bluePanelPaint, Paint.Style.FILL_AND_STROKE);
        this.sectionPaintLeft.setColor(Color.rgb(50, 50, 50));
        this.charcoalPaint = PaintUtil.setStyleAndCreate(this.sectionPaintLeft, Paint.Style.FILL_AND_STROKE);
        this.charcoalPaint.setColor(Color.rgb(25, 25, 25));
        this.pinkTextPaint = PaintUtil.setStyleAndCreate(this.charcoalPaint, Paint.Style.FILL_AND_STROKE);
        this.pinkTextPaint.setColor(Color.rgb(200, 115, 132));
        // The data paints all use dataTextSize and monospace, so characters sit in fixed columns.
        // The scale differs per group: 0.75 for some and 0.9 for others, so mixing them on one
        // line breaks the alignment between columns.
        this.pinkTextPaint.setTextSize(this.dataTextSize);
        this.pinkTextPaint.setTextScaleX(0.75F);
        this.pinkTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.pinkTextPaint.setTypeface(Typeface.MONOSPACE);
        this.greenTextSmall = new Paint();
        this.greenTextSmall.setColor(Color.rgb(53, 185, 75));
        this.greenTextSmall.setTextSize(this.dataTextSize);
        this.greenTextSmall.setTextScaleX(0.75F);
        this.greenTextSmall.setStyle(Paint.Style.FILL_AND_STROKE);
        this.greenTextSmall.setTypeface(Typeface.MONOSPACE);
        this.sandTextPaint = new Paint();
        this.sandTextPaint.setColor(Color.rgb(220, 195, 135));
        this.sandTextPaint.setTextSize(this.dataTextSize);
        this.sandTextPaint.setTextScaleX(0.9F);
        this.sandTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.sandTextPaint.setTypeface(Typeface.MONOSPACE);
        this.roseTextPaint = new Paint();
        this.roseTextPaint.setColor(Color.rgb(220, 100, 120));
        this.roseTextPaint.setTextSize(this.dataTextSize);
        this.roseTextPaint.setTextScaleX(0.9F);
        this.roseTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.roseTextPaint.setTypeface(Typeface.MONOSPACE);
        this.floatPaint = new Paint();
        this.floatPaint.setColor(Color.rgb(75, 220, 135));
        this.floatPaint.setTextSize(this.dataTextSize);
        this.floatPaint.setTextScaleX(0.9F);
        this.floatPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.floatPaint.setTypeface(Typeface.MONOSPACE);
        // Right-aligned monospace means numbers of different lengths end at the same x, so their
        // digits line up by place value.
        this.floatPaintAlt = PaintUtil.setAlignAndCreate(this.floatPaint, android.graphics.Paint.Align.RIGHT);
        this.floatPaintAlt.setColor(Color.rgb(220, 150, 150));
        this.floatPaintAlt.setTextSize(this.dataTextSize);
        this.floatPaintAlt.setTextScaleX(0.9F);
        this.floatPaintAlt.setStyle(Paint.Style.FILL_AND_STROKE);
        this.floatPaintAlt.setTypeface(Typeface.MONOSPACE);
        this.intPaintAlt = PaintUtil.setAlignAndCreate(this.floatPaintAlt, android.graphics.Paint.Align.RIGHT);
        this.intPaintAlt.setColor(Color.rgb(70, 170, 220));
        this.intPaintAlt.setTextSize(this.dataTextSize);
        this.intPaintAlt.setTextScaleX(0.9F);
        this.intPaintAlt.setStyle(Paint.Style.FILL_AND_STROKE);
        this.intPaintAlt.setTypeface(Typeface.MONOSPACE);
        this.intPaint = PaintUtil.setAlignAndCreate(this.intPaintAlt, android.graphics.Paint.Align.RIGHT);
        this.intPaint.setColor(Color.rgb(220, 150, 150));
        this.intPaint.setTextSize(this.dataTextSize);
        this.intPaint.setTextScaleX(0.9F);
        this.intPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.intPaint.setTypeface(Typeface.MONOSPACE);
        this.hexOddPaint = PaintUtil.setAlignAndCreate(this.intPaint, android.graphics.Paint.Align.RIGHT);
        this.hexOddPaint.setColor(Color.argb(255, 220, 220, 220));
        this.hexOddPaint.setTextSize(this.dataTextSize);
        this.hexOddPaint.setTextScaleX(0.9F);
        this.hexOddPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.hexOddPaint.setTypeface(Typeface.MONOSPACE);
        this.greyTextSmall = new Paint();
        this.greyTextSmall.setColor(Color.argb(255, 170, 170, 170));
        this.greyTextSmall.setTextSize(this.dataTextSize);
        this.greyTextSmall.setTextScaleX(0.9F);
        this.greyTextSmall.setStyle(Paint.Style.FILL_AND_STROKE);
        this.greyTextSmall.setTypeface(Typeface.MONOSPACE);
        // These paints start from new Paint, so they get the default left alignment. Only the
        // paints built through the align helper are right-aligned.
        this.hexOddAltPaint = new Paint();
        this.hexOddAltPaint.setColor(Color.argb(255, 200, 40, 40));
        this.hexOddAltPaint.setTextSize(this.dataTextSize);
        this.hexOddAltPaint.setTextScaleX(0.9F);
        this.hexOddAltPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.hexOddAltPaint.setTypeface(Typeface.MONOSPACE);
        this.brickTextPaint = new Paint();
        this.brickTextPaint.setColor(Color.argb(255, 170, 70, 70));
        this.brickTextPaint.setTextSize(this.dataTextSize);
        this.brickTextPaint.setTextScaleX(0.9F);
        this.brickTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.brickTextPaint.setTypeface(Typeface.MONOSPACE);
        this.notifyLabelPaint = new Paint();
        this.notifyLabelPaint.setColor(Color.rgb(93, 120, 205));
        this.notifyLabelPaint.setTextSize(this.dataTextSize);
        this.notifyLabelPaint.setTextScaleX(0.75F);
        this.notifyLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.notifyLabelPaint.setTypeface(Typeface.MONOSPACE);
        this.mintTextPaint = new Paint();
        this.mintTextPaint.setColor(Color.rgb(120, 200, 175));
        this.mintTextPaint.setTextSize(this.dataTextSize);
        this.mintTextPaint.setTextScaleX(0.75F);
        this.mintTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.mintTextPaint.setTypeface(Typeface.MONOSPACE);
        this.silverTextSmall = new Paint();
        this.silverTextSmall.setColor(Color.rgb(200, 200, 200));
        this.silverTextSmall.setTextSize(this.dataTextSize);
        this.silverTextSmall.setTextScaleX(0.75F);
        this.silverTextSmall.setStyle(Paint.Style.FILL_AND_STROKE);
        this.silverTextSmall.setTypeface(Typeface.MONOSPACE);
        this.whiteTextSmall = new Paint();
        this.whiteTextSmall.setColor(Color.rgb(255, 255, 255));
        this.whiteTextSmall.setTextSize(this.dataTextSize);
        this.whiteTextSmall.setTextScaleX(0.75F);
        this.whiteTextSmall.setStyle(Paint.Style.FILL_AND_STROKE);
        this.whiteTextSmall.setTypeface(Typeface.MONOSPACE);
        this.mintTextSmall = new Paint();
        this.mintTextSmall.setColor(Color.rgb(160, 250, 220));
        this.mintTextSmall.setTextSize(this.dataTextSize);
        this.mintTextSmall.setTextScaleX(0.75F);
        this.mintTextSmall.setStyle(Paint.Style.FILL_AND_STROKE);
        this.mintTextSmall.setTypeface(Typeface.MONOSPACE);
        this.notifyFadePaint = new Paint();
        this.notifyFadePaint.setColor(Color.rgb(130, 160, 255));
        this.notifyFadePaint.setTextSize(this.dataTextSize);
        this.notifyFadePaint.setTextScaleX(0.75F);
        this.notifyFadePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.notifyFadePaint.setTypeface(Typeface.MONOSPACE);
        this.charcoalFillPaint = new Paint();
        this.charcoalFillPaint.setColor(Color.rgb(50, 50, 50));
        this.silverTextBase = PaintUtil.setStyleAndCreate(this.charcoalFillPaint, Paint.Style.FILL_AND_STROKE);
        this.silverTextBase.setColor(Color.rgb(210, 210, 210));
        // A text scale of 0.85 narrows info text slightly. The next paint uses the same size and
        // scale in a darker gray.
        this.silverTextBase.setTextSize(this.infoTextSize);
        this.silverTextBase.setTextScaleX(0.85F);
        this.valueDescPaint = PaintUtil.setStyleAndCreate(this.silverTextBase, Paint.Style.FILL_AND_STROKE);
        this.valueDescPaint.setColor(Color.rgb(165, 165, 165));
        this.valueDescPaint.setTextSize(this.infoTextSize);
        this.valueDescPaint.setTextScaleX(0.85F);
        this.valueDescPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // reset returns mx to identity before each new setting. This way nothing from the hue
        // rotation earlier carries into the filters below.
        mx.reset();
        // Red is multiplied by 1.5, green by 1.3 and blue by 0.8, with alpha left unchanged.
        // Results clamp at 255, so a red of 200 becomes 255, not 300.
        mx.setScale(1.5F, 1.3F, 0.8F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.activePaint = new Paint();
        this.activePaint.setColorFilter(filter);
        mx.reset();
        // Saturation 0 turns every pixel gray. With alpha 100 of 255, the image drawn through this
        // paint comes out as a faded gray version.
        mx.setSaturation(0.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.iconPaint = new Paint();
        this.iconPaint.setColorFilter(filter);
        this.iconPaint.setAlpha(100);
        mx.reset();
        // Each of these setScale filters multiplies red, green and blue by its own factor and
        // leaves alpha unchanged. A white pixel therefore comes out as 255 × factor per channel,
        // about (181, 86, 80) here, and a black pixel stays black. Images drawn white take the
        // tint exactly.
        mx.setScale(0.70980394F, 0.3372549F, 0.3137255F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.colorFilterGreenRed = new Paint();
        this.colorFilterGreenRed.setColorFilter(filter);
        mx.reset();
        mx.setScale(0.09803922F, 0.76862746F, 0.2901961F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.colorFilterBlueAlt = new Paint();
        this.colorFilterBlueAlt.setColorFilter(filter);
        mx.reset();
        mx.setScale(0.16078432F, 0.4392157F, 0.8156863F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.colorFilterCyan = new Paint();
        this.colorFilterCyan.setColorFilter(filter);
        mx.reset();
        mx.setScale(0.8392157F, 0.8627451F, 0.23529412F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.colorFilterGold = new Paint();
        this.colorFilterGold.setColorFilter(filter);
        mx.reset();
        mx.setScale(0.09803922F, 0.64705884F, 0.68235296F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.colorFilterRedGreen = new Paint();
        this.colorFilterRedGreen.setColorFilter(filter);
        mx.reset();
        mx.setScale(0.75686276F, 0.16078432F, 0.7176471F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.colorFilterMagenta = new Paint();
        this.colorFilterMagenta.setColorFilter(filter);
        mx.reset();
        mx.setScale(0.8156863F, 0.37254903F, 0.105882354F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.colorFilterOrange = new Paint();
        this.colorFilterOrange.setColorFilter(filter);
        mx.reset();
        mx.setScale(0.47058824F, 0.3137255F, 0.68235296F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.colorFilterPurple = new Paint();
        this.colorFilterPurple.setColorFilter(filter);
        mx.reset();
        mx.setScale(0.59607846F, 0.76862746F, 0.09803922F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.colorFilterTeal = new Paint();
        this.colorFilterTeal.setColorFilter(filter);
        mx.reset();
        mx.setScale(0.0627451F, 0.78431374F, 0.6039216F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.colorFilterBlueGreen = new Paint();
        this.colorFilterBlueGreen.setColorFilter(filter);
        mx.reset();
        mx.setScale(0.49411765F, 0.31764707F, 0.14509805F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.colorFilterBrown = new Paint();
        this.colorFilterBrown.setColorFilter(filter);
        mx.reset();
        // Same per-channel tint. For example, a white pixel comes out as about (70, 120, 70).
        mx.setScale(0.27450982F, 0.47058824F, 0.27450982F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.colorFilterOlive = new Paint();
        this.colorFilterOlive.setColorFilter(filter);
    }

}
