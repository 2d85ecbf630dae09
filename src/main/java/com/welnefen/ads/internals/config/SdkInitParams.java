package com.welnefen.ads.internals.config;

/**
 * The SDK's start-up parameters, handed to each bridge.
 */
public class SdkInitParams {
}
