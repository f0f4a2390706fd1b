/*
 * Opens the store page named by one string resource, choosing the link form from the distribution
 * flags. For each store it builds a native-scheme URI and a web fallback and hands both to
 * FeatureFlags.openLink; the alternate-store branch passes one URL as both.
 */
package com.mivorio.dev554305.app734553;

import android.content.Context;
import android.widget.Toast;

public class Googleplay_1602966538_ca686d9982 {

    public void runIntent(Context context) {

        String url = context.getApplicationContext().getResources().getString(R.string.Googleplay_1602966538_ca686d9982_sublink);

        if(FeatureFlags.isAmazon()) {
            String amazonNumericId = FeatureFlags.getAmazonAppId(url);
            // When no numeric id can be derived from the resource, a toast is shown instead of a
            // link.
            if( amazonNumericId.length() > 0) {
                String amazonProtocol = "amzn://apps/";
                String amazonWebUrl = "http://www.amazon.com/gp/mas/dl/";
                String amazonDetailsUri = amazonProtocol + amazonNumericId;
                String amazonDetailsWebUrl = amazonWebUrl + amazonNumericId;
                FeatureFlags.openLink(context, amazonDetailsUri, amazonDetailsWebUrl);
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if(FeatureFlags.isAlternateStore()) {
            String huaweiDetailsUri = FeatureFlags.getStoreUrl(context, url);
            // A null or empty store URL opens nothing and shows no message.
            if( huaweiDetailsUri != null && !huaweiDetailsUri.equals("") ) {
                FeatureFlags.openLink(context, huaweiDetailsUri, huaweiDetailsUri);
            }
        } else {
            String playProtocol = "market://";
            String playWebV1 = "http://play.google.com/store/";
            String playWebV2 = "http://play.google.com/store/apps/";
            String marketIntentUri = playProtocol + url;
            String marketWebUri = playWebV1 + url;
            // details? and developer? links go under the store's apps web path, and dev? under the
            // https form of that path. Any other form stays under the plain store path, e.g.
            // details?id=x is appended to the apps path.
            if(url.startsWith("details?")) {
                marketWebUri = playWebV2 + url;
            } else if(url.startsWith("developer?")) {
                marketWebUri = playWebV2 + url;
            } else if(url.startsWith("dev?")) {
                marketWebUri = "https://play.google.com/store/apps/" + url;
            }

            FeatureFlags.openLink(context, marketIntentUri, marketWebUri);
        }

    }

}
