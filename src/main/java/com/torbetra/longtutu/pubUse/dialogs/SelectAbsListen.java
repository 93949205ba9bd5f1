/*
 * Gives empty bodies for the four DialogUserInfoUtil.SelectLinsten callbacks listed here, so a
 * subclass overrides only the ones it needs.
 */
package com.torbetra.longtutu.pubUse.dialogs;

public abstract class SelectAbsListen implements DialogUserInfoUtil.SelectLinsten {

	@Override
	public void selectFinish(final String string) {

	}

	@Override
	public void selectDestinationFinish(final String ishotel, String string) {

	}

	@Override
	public void ProvinceCitySelectSure(String proviceId, String cityId) {

	}

	@Override
	public void IndexSelectSure(String minIndex, String maxIndex) {

	}

}
