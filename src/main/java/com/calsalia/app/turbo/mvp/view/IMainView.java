package com.calsalia.app.turbo.mvp.view;

/**
 * View side of the MVP main screen.
 */
public interface IMainView {
}
