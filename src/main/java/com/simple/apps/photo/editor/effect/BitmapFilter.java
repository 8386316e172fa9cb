/*
 * Dispatches a bitmap to one of many image effects chosen by an integer that is taken as an
 * ordinal of the nested FilterType enum. Most cases call a static helper or build a filter object
 * and call process(context, source); several try one implementation first and, when it returns
 * null, fall back to a second one. After the switch the source may be recycled, but only when the
 * caller asks for it and the result is a different object.
 */
package com.simple.apps.photo.editor.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v8.renderscript.Float3;

import com.simple.apps.photo.editor.R;
import com.simple.apps.photo.editor.filter.BigBrotherFilter;
import com.simple.apps.photo.editor.filter.BlackWhiteFilter;
import com.simple.apps.photo.editor.filter.BlindFilter;
import com.simple.apps.photo.editor.filter.BrightContrastFilter;
import com.simple.apps.photo.editor.filter.CleanGlassFilter;
import com.simple.apps.photo.editor.filter.ColorQuantizeFilter;
import com.simple.apps.photo.editor.filter.ColorToneFilter;
import com.simple.apps.photo.editor.filter.ComicFilter;
import com.simple.apps.photo.editor.filter.EdgeDetectionConvolutionFilter;
import com.simple.apps.photo.editor.filter.FeatherFilter;
import com.simple.apps.photo.editor.filter.FillPatternFilter;
import com.simple.apps.photo.editor.filter.GradientMapFilter;
import com.simple.apps.photo.editor.filter.GrayscaleFilter;
import com.simple.apps.photo.editor.filter.HistogramEqualFilter;
import com.simple.apps.photo.editor.filter.HslModifyFilter;
import com.simple.apps.photo.editor.filter.IllusionFilter;
import com.simple.apps.photo.editor.filter.LowPassConvolutionFilter;
import com.simple.apps.photo.editor.filter.MirrorFilter;
import com.simple.apps.photo.editor.filter.MistFilter;
import com.simple.apps.photo.editor.filter.MosaicFilter;
import com.simple.apps.photo.editor.filter.NightVisionFilter;
import com.simple.apps.photo.editor.filter.NoiseFilter;
import com.simple.apps.photo.editor.filter.PaintBorderFilter;
import com.simple.apps.photo.editor.filter.ParamEdgeDetectFilter;
import com.simple.apps.photo.editor.filter.RaiseFrameFilter;
import com.simple.apps.photo.editor.filter.SaturationModifyFilter;
import com.simple.apps.photo.editor.filter.SmashColorFilter;
import com.simple.apps.photo.editor.filter.SoftGlowFilter;
import com.simple.apps.photo.editor.filter.ThreeDGridFilter;

public class BitmapFilter {

	/**
	 * Returns null for a null source, and the source itself for types the switch does not handle,
	 * such as NONE; fb must lie between 0 and the number of FilterType constants minus one, since
	 * values()[fb] throws ArrayIndexOutOfBoundsException otherwise.
	 */
	public static Bitmap changeStyle(Context context, Bitmap source, int fb, boolean isRecycle) {
		Bitmap bitmap;
		if (source == null) {
			return null;
		}
		// Because the integer is an ordinal, fb 0 selects NONE, which reaches default, and fb 1
		// selects ROUND1.
		switch (FilterType.values()[fb]) {
			case ROUND1:
				bitmap = RoundFilter.getRoundedShape1(source);
				break;
			case ROUND2:
				bitmap = RoundFilter.getRoundedShape2(source);
				break;
			case BLUR:
				bitmap = BlurFilter.fastblur(source, 25);
				// A null result from the first blur routine triggers the context-based blur with
				// the same radius of 25.
				if (bitmap == null) {
					bitmap = BlurFilter.fastBlur(context, source, 25);
				}
				break;
			case GRAY:
				bitmap = new GrayscaleFilter().process(context, source);
				// Same fallback pattern: a null from the filter object sends the source to the
				// static grayscale helper.
				if (bitmap == null) {
					bitmap = GrayFilter.changeToGray(source);
				}
				break;
			case BLOCK:
				bitmap = BlockFilter.changeToBlock(source);
				break;
			case OLD:
				bitmap = OldFilter.changeToOld(source);
				break;
			case ICE:
				bitmap = IceFilter.changeToIce(source);
				break;
			case CARTON:
				bitmap = CartonFilter.changeToCarton(source);
				break;
			case MOLTEN:
				bitmap = MoltenFilter.changeToMolten(source);
				break;
			case SOFTNESS:
				bitmap = SoftnessFilter.changeToSoftness(source);
				break;
			case FEATHER:
				bitmap = new FeatherFilter().process(context, source);
				if (bitmap == null) {
					bitmap = EclosionFilter.changeToEclosion(source);
				}
				break;
			case OIL:
				bitmap = OilFilter.changeToOil(source);
				break;
			case INVERT:
				bitmap = new com.simple.apps.photo.editor.filter.InvertFilter().process(context, source);
				if (bitmap == null) {
					bitmap = InvertFilter.chageToInvert(source);
				}
				break;
			case LIGHT:
				// If this context-based lighten yields null, brightness is raised with the helper
				// at level 50 instead.
				bitmap = LightenFilter.fastLighten(context, source);
				if (bitmap == null) {
					bitmap = BrightnessFilter.changeToBrightness(source, 50);
				}
				break;
			case LOMO:
				bitmap = LomoFilter.changeToLomo(source);
				break;
			case DISTORTION:
				bitmap = HahaFilter.changeToHaha(source);
				break;
			case HIGHLIGHT:
				bitmap = HighlightFilter.chageToHighlight(source);
				break;
			case REFLECTION:
				bitmap = ReflectionFilter.changeToReflection(source);
				break;
			case HUE:
				// Hue is applied with a fixed argument of 0 and, unlike the cases above, a null
				// result is passed straight on.
				bitmap = HueFilter.fastColorMatrix(context, source, 0);
				break;
			case SATURATION:
				bitmap = new SaturationModifyFilter(2.0f).process(context, source);
				break;
			case SHADING:
				bitmap = ShadingFilter.changeToShading(source, -52500);
				break;
			case SNOW:
				bitmap = SnowFilter.changeToSnow(source);
				break;
			case BLACK:
				bitmap = BlackFilter.changeToBlack(source);
				break;
			case NOISE:
				bitmap = new NoiseFilter().process(context, source);
				if (bitmap == null) {
					bitmap = FleaFilter.changeToFlea(source);
				}
				break;
			case ENGRAVE:
				bitmap = EngraveFilter.changeToEngrave(source);
				break;
			case TINT:
				bitmap = TintFilter.changeToTint(source, 180);
				break;
			case ROUNDCORNER:
				bitmap = RoundCornerFilter.changeToRoundCorner(source, 5.0f);
				break;
			case BOOST:
				bitmap = BoostFilter.changeToBoost(source, 1, 50);
				break;
			case EMBOSS:
				// EMBOSS and SHARP try the context-based version first and drop to the bitmap-only
				// helper when it returns null.
				bitmap = EmbossFilter.fastEmboss(context, source);
				if (bitmap == null) {
					bitmap = EmbossFilter.changeToEmboss(source);
				}
				break;
			case SMOOTH:
				bitmap = SmoothFilter.changeToSmooth(source, 5.0d);
				break;
			case MEANREMOVAL:
				bitmap = MeanRemovalFilter.changeToMeanRemoval(source);
				break;
			case SHARP:
				bitmap = SharpFilter.fastSharp(context, source);
				if (bitmap == null) {
					bitmap = SharpFilter.changeToSharp(source, 11.0d);
				}
				break;
			case BRIGHTNESS:
				// BRIGHTNESS and CONTRAST use one filter class and differ only in their two float
				// arguments; only BRIGHTNESS has a fallback.
				bitmap = new BrightContrastFilter(0.5f, 0.0f).process(context, source);
				if (bitmap == null) {
					bitmap = BrightnessFilter.changeToBrightness(source, 50);
				}
				break;
			case CONTRAST:
				bitmap = new BrightContrastFilter(0.0f, 1.0f).process(context, source);
				break;
			case DECREASECOLOR:
				bitmap = new ColorQuantizeFilter().process(context, source);
				if (bitmap == null) {
					bitmap = DecreaseColorFilter.changeToDecreaseColor(source, 32);
				}
				break;
			case SEPIA:
				bitmap = SepiaFilter.changeToSepia(source);
				break;
			case COLORFILTER:
				bitmap = new ColorToneFilter(new Float3(0.1294f, 0.6588f, 0.9961f),
						0.7529f).process(context, source);
				break;
			case GAMMA:
				bitmap = GammaFilter.changeToGamma(source, 16, 16, 16);
				break;
			case SKETCH:
				bitmap = SketchFilter.changeToSketch(source);
				break;
			case VIGNETTE:
				bitmap = new com.simple.apps.photo.editor.filter.VignetteFilter().process(context, source);
				if (bitmap == null) {
					bitmap = VignetteFilter.changeToVignette(source);
				}
				break;
			case FLIP:
				bitmap = FlipFilter.changeToFlip(source, true, false);
				break;
			case ROTATE:
				bitmap = RotateFilter.changeToRotate(source, 90.0f);
				break;
			case SUN:
				bitmap = SunFilter.changeToSun(source);
				break;
			case DARKEN:
				bitmap = DarkenFilter.fastDarken(context, source);
				break;
			case EDGE:
				bitmap = new com.simple.apps.photo.editor.filter.EdgeFilter().process(context, source); // 边缘检测
				break;
			case GRADIENTMAP:
				bitmap = new GradientMapFilter().process(context, source); // 渐变映射
				break;
			case BLACK_N_WHITE:
				bitmap = new BlackWhiteFilter().process(context, source); // 黑白化
				break;
			case ILLUSION:
				bitmap = new IllusionFilter().process(context, source);
				break;
			case MOSAIC:
				bitmap = new MosaicFilter().process(context, source);
				break;
			case MIRROR:
				bitmap = new MirrorFilter().process(context, source);
				break;
			case MIST:
				bitmap = new MistFilter().process(context, source);
				break;
			case CLEANGLASS:
				bitmap = new CleanGlassFilter().process(context, source);
				break;
			case RAISEFRAME:
				bitmap = new RaiseFrameFilter().process(context, source);
				break;
			case PAINTBORDER:
				bitmap = new PaintBorderFilter().process(context, source);
				break;
			case BLIND:
				bitmap = new BlindFilter(new Float3(0.0f, 0.0f, 0.0f), true).process(context, source);
				break;
			case THREEDGRID1:
				// THREEDGRID1 and THREEDGRID2 differ only in the first argument, 8 versus 16, with
				// the same float second argument.
				bitmap = new ThreeDGridFilter(8, 0.39215687f).process(context, source);
				break;
			case THREEDGRID2:
				bitmap = new ThreeDGridFilter(16, 0.39215687f).process(context, source);
				break;
			case FILLPATTERN:
				// The pattern comes from the drawable resource img; the cast assumes that resource
				// resolves to a BitmapDrawable and throws ClassCastException otherwise.
				BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.img);
				bitmap = new FillPatternFilter(bd.getBitmap()).process(context, source);
				break;
			case HISTORYGRAMEQUAL:
				bitmap = new HistogramEqualFilter(0.25f).process(context, source);
				break;
			case HSLMODIFY:
				bitmap = new HslModifyFilter(20.0f).process(context, source);
				break;
			case SMASHCOLOR:
				bitmap = new SmashColorFilter().process(context, source);
				break;
			case SOFTGLOW:
				bitmap = new SoftGlowFilter(3.0f, 0.4f, 1.1f).process(context, source);
				break;
			case BIGBROTHER:
				bitmap = new BigBrotherFilter().process(context, source);
				break;
			case BANNER:
				// This case uses the filter-package class of the same name, not the saturation
				// helper BannerFilter in this package.
				bitmap = new com.simple.apps.photo.editor.filter.BannerFilter(true).process(context, source);
				break;
			case PARAMEDGEDETECT:
				bitmap = new ParamEdgeDetectFilter(true, true).process(context, source);
				break;
			case COMIC:
				bitmap = new ComicFilter().process(context, source);
				break;
			case POSTERIZE:
				// POSTERIZE returns the input unchanged, and because the result is the source
				// object the recycle step below leaves it alone.
				bitmap = source;
				break;
			case NIGHTVISION:
				bitmap = new NightVisionFilter(0.4f, 1.1f).process(context, source);
				break;
			case LOWPASSCONVOLUTION:
				bitmap = new LowPassConvolutionFilter(0.1f, false).process(context, source);
				break;
			case EDGEDETECTCONVOLUTION:
				bitmap = new EdgeDetectionConvolutionFilter(0.1f, false).process(context, source);
				break;
			case SYMMETRY:
				bitmap = new com.simple.apps.photo.editor.filter.ReflectionFilter(false).process(context, source);
				break;
			default:
				// Unmatched types return early, so the source is not recycled here even when
				// isRecycle is true.
				return source;
		}
		// never recycle the bitmap that is handed back to the caller
		if (isRecycle && source != null && bitmap != source && !source.isRecycled()) {
			source.recycle();
			// System.gc() is only a hint to the runtime after the pixels are freed.
			System.gc();
		}

		return bitmap;
	}

	/**
	 * Constant order defines the integers callers pass as fb, so inserting, removing or reordering
	 * constants changes which effect an existing integer selects; this order does not follow the
	 * order of cases in changeStyle.
	 */
	public static enum FilterType {
		NONE, ROUND1, ROUND2, SHARP, LIGHT, FEATHER, VIGNETTE, NOISE, CLEANGLASS, EMBOSS, FLIP, BLUR, OIL, MOSAIC, INVERT, DECREASECOLOR, BLOCK, SYMMETRY,
		DISTORTION, SNOW, ILLUSION, THREEDGRID1, THREEDGRID2, GRAY, OLD, DARKEN, LOMO, ICE, SEPIA, ENGRAVE, GAMMA, NIGHTVISION, REFLECTION, SUN,
		SMASHCOLOR, BIGBROTHER, PARAMEDGEDETECT, CARTON, MOLTEN, SOFTNESS, HIGHLIGHT, HUE, SATURATION, SHADING, BLACK, TINT, ROUNDCORNER, BOOST,
		SMOOTH, MEANREMOVAL, BRIGHTNESS, CONTRAST, COLORFILTER, SKETCH, ROTATE, EDGE, GRADIENTMAP, BLACK_N_WHITE, MIRROR, MIST, RAISEFRAME, PAINTBORDER,
		BLIND, FILLPATTERN, HISTORYGRAMEQUAL, HSLMODIFY, SOFTGLOW, BANNER, COMIC, POSTERIZE, LOWPASSCONVOLUTION, EDGEDETECTCONVOLUTION
	}
}
