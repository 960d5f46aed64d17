package com.rentero.app.mymv.service;

/**
 * The download side of a find card. The find page offers no download yet (its download button does
 * nothing), so the model holds nothing.
 */
public class DownInfoModel {
}
