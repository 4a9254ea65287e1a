/*
 * Gallery screen contract: takes a BabyShowAdapter, animates page text from a page count and
 * current page, shows a background image by URL, and handles back.
 */
package com.ci123.noctt.presentationmodel.view;

import com.ci123.noctt.adapter.BabyShowAdapter;

/**
 * 我的慧学show列表
 */
public interface MyShowSquareView {

    void setGalleryAdapter(BabyShowAdapter mAdapter);

    void showTextAnim(int pageCount, int currentPage);

    void showDetailBgImg(String bgImgUrl);

    void backPress();

}
