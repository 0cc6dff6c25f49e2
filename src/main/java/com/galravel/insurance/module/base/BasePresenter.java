package com.galravel.insurance.module.base;

/**
 * Marker of the presenters of the contract-style screens.
 */
public interface BasePresenter {
}
