/*
 * Final, memberless mock implementation of the empty FeaturesApi interface.
 */
package com.galdanor.serverapi;

final class FeaturesMockApi implements FeaturesApi {}
