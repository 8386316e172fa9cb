/*
 * Runs the filters of BitmapFilter and the filter package on small generated bitmaps under native
 * graphics, so pixels are really computed. It checks that each effect leaves its source untouched
 * and changes the picture where the test expects change. It also compares the simple rules with
 * exact arithmetic on a 2 by 2 picture and flat 8 by 8 ones.
 */
package com.simple.apps.photo.editor.effect;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.simple.apps.photo.editor.effect.BitmapFilter.FilterType;
import com.simple.apps.photo.editor.filter.BlockPrintFilter;
import com.simple.apps.photo.editor.filter.BrickFilter;
import com.simple.apps.photo.editor.filter.GaussianBlurFilter;
import com.simple.apps.photo.editor.filter.IImageFilter;
import com.simple.apps.photo.editor.filter.LightFilter;
import com.simple.apps.photo.editor.filter.LowPassConvolutionFilter;
import com.simple.apps.photo.editor.filter.OilPaintFilter;
import com.simple.apps.photo.editor.filter.PixelateFilter;
import com.simple.apps.photo.editor.filter.PosterizeFilter;
import com.simple.apps.photo.editor.filter.RadialDistortionFilter;
import com.simple.apps.photo.editor.filter.ReliefFilter;
import com.simple.apps.photo.editor.filter.ThresholdFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Random;

/** Every effect, the kernels the filters run, and the rules that are plain to check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** A small opaque picture of random colours, the same every run. */
	private static Bitmap picture() {
		// Seed 7 gives the same 24 by 16 pixels on every run.
		Random random = new Random(7);
		int[] pixels = new int[24 * 16];
		for (int i = 0; i < pixels.length; i++) {
			// Alpha is forced to 0xFF so that only the colour channels can differ.
			pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
		}
		return Bitmap.createBitmap(pixels, 24, 16, Bitmap.Config.ARGB_8888);
	}

	private static Bitmap uniform(int color) {
		int[] pixels = new int[8 * 8];
		Arrays.fill(pixels, color);
		return Bitmap.createBitmap(pixels, 8, 8, Bitmap.Config.ARGB_8888);
	}

	private static int[] pixels(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return pixels;
	}

	private static boolean same(Bitmap a, Bitmap b) {
		// Equal only when both the size and every pixel match.
		return a.getWidth() == b.getWidth() && a.getHeight() == b.getHeight() && Arrays.equals(pixels(a), pixels(b));
	}

	@Test
	public void everyEffectChangesTheLayerAndLeavesTheSource() {
		Bitmap source = picture();
		// Kept aside to prove afterwards that no effect wrote into the source.
		Bitmap copy = source.copy(Bitmap.Config.ARGB_8888, false);
		for (FilterType type : FilterType.values()) {
			Bitmap result = BitmapFilter.changeStyle(context, source, type.ordinal(), false);
			assertNotNull(type.name(), result);
			assertTrue(type.name(), same(copy, source));
			// NONE and POSTERIZE must give back the source's pixels, every other type a different
			// picture.
			assertEquals(type.name(), type == FilterType.NONE || type == FilterType.POSTERIZE, same(source, result));
		}
	}

	@Test
	public void kernelsOnlyTheFilterClassesReachChangeThePicture() {
		Bitmap source = picture();
		IImageFilter[] filters = { new BlockPrintFilter(), new BrickFilter(), new GaussianBlurFilter(3, 1.0f), new LightFilter(),
				new OilPaintFilter(), new PixelateFilter(4), new PosterizeFilter(3), new RadialDistortionFilter(), new ReliefFilter(),
				new ThresholdFilter(0.5f), new com.simple.apps.photo.editor.filter.EmbossFilter(1.0f, 0.5f, false),
				new com.simple.apps.photo.editor.filter.GammaFilter(20), new com.simple.apps.photo.editor.filter.SharpFilter(0.5f) };
		for (IImageFilter filter : filters) {
			Bitmap result = filter.process(context, source);
			assertNotNull(filter.getClass().getSimpleName(), result);
			assertFalse(filter.getClass().getSimpleName(), same(source, result));
		}
		assertFalse(same(source, BannerFilter.fastBanner(context, source, 100)));
	}

	@Test
	public void plainRulesGiveExactValues() {
		Bitmap source = Bitmap.createBitmap(new int[] { 0xFF102030, 0xFFC08040, 0xFF000000, 0xFFFFFFFF }, 2, 2, Bitmap.Config.ARGB_8888);
		int[] in = pixels(source);
		int[] inverted = pixels(BitmapFilter.changeStyle(context, source, FilterType.INVERT.ordinal(), false));
		int[] gray = pixels(BitmapFilter.changeStyle(context, source, FilterType.GRAY.ordinal(), false));
		int[] brighter = pixels(BitmapFilter.changeStyle(context, source, FilterType.BRIGHTNESS.ordinal(), false));
		int[] threshold = pixels(new ThresholdFilter(0.5f).process(context, source));
		assertArrayEquals(pixels(InvertFilter.chageToInvert(source)), inverted);
		for (int i = 0; i < in.length; i++) {
			// Alpha stays and the colour bits flip: 0xFF102030 becomes 0xFFEFDFCF.
			assertEquals(0xFF000000 | ~in[i] & 0xFFFFFF, inverted[i]);
			// For 0xFFC08040: 0.299 × 192 + 0.587 × 128 + 0.114 × 64 ≈ 139.8.
			double luminance = 0.299 * Color.red(in[i]) + 0.587 * Color.green(in[i]) + 0.114 * Color.blue(in[i]);
			assertEquals(luminance, Color.red(gray[i]), 1);
			assertEquals(Color.red(gray[i]), Color.blue(gray[i]));
			// Index i maps to x = i % 2 and y = i / 2 in the 2 by 2 picture.
			assertEquals(luminance, Color.green(GrayFilter.changeToGray(source).getPixel(i % 2, i / 2)), 1);
			// Brightness factor 0.5: each channel times 1.5, at most 255
			assertEquals(Math.min(255, Color.green(in[i]) * 1.5), Color.green(brighter[i]), 1);
			// A threshold of 0.5 splits at 127.5, so 0xFFC08040 at 139.8 turns white and
			// 0xFF102030 at about 29 turns black.
			assertEquals(luminance >= 127.5 ? Color.WHITE : Color.BLACK, threshold[i]);
		}

		// Contrast doubles the distance from the middle grey
		int contrast = BitmapFilter.changeStyle(context, uniform(0xFF707070), FilterType.CONTRAST.ordinal(), false).getPixel(3, 3);
		// 0x70 is 112, 15.5 below the middle, so doubling gives 127.5 − 31 = 96.5.
		assertEquals(127.5 - 2 * (127.5 - 0x70), Color.red(contrast), 1);
		// Equal weights over a flat picture keep it, plus the offset of 0.1 (25.5 of 255)
		int low = new LowPassConvolutionFilter(0.1f, false).process(context, uniform(0xFF404040)).getPixel(3, 3);
		// 0x40 is 64, so the expected red is 89.5.
		assertEquals(64 + 25.5, Color.red(low), 1);
		// A flat picture has no edges, and multiplying by the black edge map gives black
		assertEquals(Color.BLACK, new BlockPrintFilter().process(context, uniform(0xFF808080)).getPixel(3, 3));

		// Flip mirrors left and right; rotate turns clockwise
		Bitmap flipped = FlipFilter.changeToFlip(source, true, false);
		// Mirroring left and right moves the top right pixel, in[1], to the top left.
		assertEquals(in[1], flipped.getPixel(0, 0));
		Bitmap turned = RotateFilter.changeToRotate(source, 90);
		// Turning 90 degrees clockwise brings the bottom left pixel in[2] to the top left and the
		// top left pixel in[0] to the top right.
		assertEquals(in[2], turned.getPixel(0, 0));
		assertEquals(in[0], turned.getPixel(1, 0));
	}
}
