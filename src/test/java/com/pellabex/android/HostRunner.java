package com.pellabex.android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric as the app's host. The framework jar carries its own copies of a few org.apache.http SSL classes,
 * which don't fit the app's Apache HttpClient; the app's org.apache.http is taken whole from HttpClient, so HTTPS works.
 */
public class HostRunner extends RobolectricTestRunner {
  public HostRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
  }

  @Override
  protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
    return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.").build();
  }
}
