/*
 * Builds MessagesDataSourceFactory objects from a ClaimApi and a MessagesRepository, both taken
 * from providers on every get. ApiModule_ProvideClaimApiFactory can serve the ClaimApi provider,
 * and MessagesRepository_Factory can serve the repository provider. This places this factory after
 * both of those in the dependency chain.
 */
package ru.gartalor.data.local;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.gartalor.data.api.ClaimApi;

public final class MessagesDataSourceFactory_Factory implements Factory<MessagesDataSourceFactory> {
  private final Provider<ClaimApi> claimApiProvider;

  private final Provider<MessagesRepository> messagesRepositoryProvider;

  public MessagesDataSourceFactory_Factory(Provider<ClaimApi> claimApiProvider,
      Provider<MessagesRepository> messagesRepositoryProvider) {
    this.claimApiProvider = claimApiProvider;
    this.messagesRepositoryProvider = messagesRepositoryProvider;
  }

  @Override
  public MessagesDataSourceFactory get() {
    return new MessagesDataSourceFactory(claimApiProvider.get(), messagesRepositoryProvider.get());
  }

  public static MessagesDataSourceFactory_Factory create(Provider<ClaimApi> claimApiProvider,
      Provider<MessagesRepository> messagesRepositoryProvider) {
    return new MessagesDataSourceFactory_Factory(claimApiProvider, messagesRepositoryProvider);
  }

  /**
   * Constructs directly from values the caller already holds, and no provider is involved.
   */
  public static MessagesDataSourceFactory newInstance(ClaimApi claimApi,
      MessagesRepository messagesRepository) {
    return new MessagesDataSourceFactory(claimApi, messagesRepository);
  }
}
