package com.evvario.model;

/**
 * 商品尺码，与颜色一样是属性值 id、value
 */
public class Size extends Color {
}
