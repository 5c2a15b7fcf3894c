/*
 * Fills the dependency fields of a ScanBarcodeActivity. The first three values (support fragment
 * injector, view-model factory and auth data) go through the base activity's injector helpers. The
 * file manager is assigned directly to the activity's own field. All four providers are queried
 * only when injectMembers runs, in the same order the values are injected.
 */
package ru.gartalor.ui.scan.barcode;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import ru.gartalor.data.local.auth.AuthData;
import ru.gartalor.data.local.file.FileManager;
import ru.gartalor.ui.common.BaseActivity_MembersInjector;

public final class ScanBarcodeActivity_MembersInjector implements MembersInjector<ScanBarcodeActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  private final Provider<AuthData> authDataProvider;

  private final Provider<FileManager> fileManagerProvider;

  public ScanBarcodeActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider, Provider<AuthData> authDataProvider,
      Provider<FileManager> fileManagerProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
    this.authDataProvider = authDataProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  public static MembersInjector<ScanBarcodeActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider, Provider<AuthData> authDataProvider,
      Provider<FileManager> fileManagerProvider) {
    return new ScanBarcodeActivity_MembersInjector(supportFragmentInjectorProvider, vmFactoryProvider, authDataProvider, fileManagerProvider);
  }

  @Override
  public void injectMembers(ScanBarcodeActivity instance) {
    BaseActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    BaseActivity_MembersInjector.injectVmFactory(instance, vmFactoryProvider.get());
    BaseActivity_MembersInjector.injectAuthData(instance, authDataProvider.get());
    // The file manager is set after the base-class members, so the inherited fields are already
    // filled by the time this field is written.
    injectFileManager(instance, fileManagerProvider.get());
  }

  /**
   * Because this writes the field directly, fileManager must stay visible from this package. Being
   * static, it lets other code inject a FileManager without building this injector.
   */
  public static void injectFileManager(ScanBarcodeActivity instance, FileManager fileManager) {
    instance.fileManager = fileManager;
  }
}
