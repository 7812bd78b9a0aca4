// Stand-in for the analytics service's hit builders, which are not served here.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class AppViewBuilder {

		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<String, String>();
			// The real builder stores the hit type under "&t", not "type".
			hit.put("type", "screenview");
			return hit;
		}
	}
}
