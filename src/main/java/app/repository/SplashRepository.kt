/*
 * Takes a remote data source but does not keep it, since the parameter is not declared val.
 */
package app.repository

import app.remote.datasource.RemoteDataSource

class SplashRepository(splashSYRemoteDataSource: RemoteDataSource)
