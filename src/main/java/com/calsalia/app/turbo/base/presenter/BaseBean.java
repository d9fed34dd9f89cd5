package com.calsalia.app.turbo.base.presenter;

import java.io.Serializable;

/**
 * Base of the MVP beans and events: serializable so they can travel in intents and bundles.
 */
public class BaseBean implements Serializable {
}
