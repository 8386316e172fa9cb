package com.simple.apps.renderscript;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/**
 * Brick wall: 1-pixel light grey (190) mortar lines around 16 x 8 bricks, every other row of
 * bricks shifted by half a brick.
 */
public class ScriptC_BrickFilter extends PixelScript {

    public ScriptC_BrickFilter(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    public void invoke_filter() {
        mapXY((x, y) -> y % 8 == 0 || (x + y / 8 % 2 * 8) % 16 == 0 ? gray(at(x, y), 190) : at(x, y));
    }
}
