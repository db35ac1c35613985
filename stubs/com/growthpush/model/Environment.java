// Stand-in for GrowthPush (push and event service).
package com.growthpush.model;

public enum Environment {
    production, development
}
