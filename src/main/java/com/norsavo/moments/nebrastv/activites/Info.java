/*
 * Shows a fixed Arabic description of the app in the info TextView. The text is built once in
 * onCreate from concatenated literals, and each literal supplies its own spacing, since the joins
 * add no separator.
 */
package com.norsavo.moments.nebrastv.activites;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.norsavo.moments.nebrastv.R;

public class Info extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        TextView info = (TextView) findViewById(R.id.info);
        String infos = "تطبيق قناة النبراس الفضائية ، هو التطبيق الأول في عالم القنوات الفضائية الذي يعتمد فيه التواصل مع المشاهدين من خلال الإنترنت حصراً .."
                + " يتميز التطبيق بسرعة إستجابته وأداءه المذهل ومواكبته لأحدث التقنيات ... "
                + "هذا التطبيق بدعم من مبرمجي شركة نموذج البرمجيات (Sample Software).. بإمكانكم مشاهدة قناة النبراس الفضائية على قمر النايل سات تردد 10815 أفقي .. "
                + "متابعة وتواصل ممتع للجميع";
        info.setText(infos);
    }

}
