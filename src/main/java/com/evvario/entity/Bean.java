package com.evvario.entity;

/**
 * 分类、搜索结果里的商品，与 GoodsBean 相同
 */
public class Bean extends GoodsBean {
}
