package com.welrara.lorrodor.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrara.lorrodor.Questionnaire.QuestionnaireActivity;
import com.welrara.lorrodor.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The questionnaire that the simulated-trading page offers: radio and broker steps with their jumps, then the answers sent. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class QuestionnaireTest extends Steps {

	@After
	public void closeQuestionnaire() {
		host.server.users.openQuestionnaire(null);
	}

	@Test
	public void answersFollowTheJumpsAndReachTheServer() throws Exception {
		String name = newName();
		host.server.users.registerUser(name, "secret1");
		host.server.users.openQuestionnaire("wj2013");
		host.openHub(true);
		person.login(name, "secret1");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
		QuestionnaireActivity quest = host.runUntil(QuestionnaireActivity.class, 2000);
		host.run(500);
		assertEquals("1.您是否已在证券公司开户？", text(quest, R.id.tv_quest_title));
		next(quest, R.id.rg_quest_1);
		assertEquals("2.您在哪家证券公司开户？", text(quest, R.id.tv_quest_title));
		person.type(R.id.et_quest, "某某证券");
		next(quest, 0);
		assertEquals("该券商不存在!", ShadowToast.getTextOfLatestToast());
		person.type(R.id.et_quest, "HT");
		ListView brokers = (ListView) quest.findViewById(R.id.lv_quest);
		assertEquals(2, brokers.getAdapter().getCount());
		brokers.getAdapter().getView(1, null, brokers).performClick();
		next(quest, 0);
		assertEquals("3.您最想学习哪方面的知识？", text(quest, R.id.tv_quest_title));
		assertEquals("完成", text(quest, R.id.btn_quest_next));
		next(quest, R.id.rg_quest_3);
		host.run(1000);
		assertEquals(View.VISIBLE, quest.findViewById(R.id.quest_final_thank).getVisibility());
		Map<String, String> answers = new LinkedHashMap<String, String>();
		answers.put("1", "A");
		answers.put("3", "华泰证券");
		answers.put("4", "C");
		assertEquals(answers, host.server.users.byName(name).answers.get("wj2013"));
		assertTrue(host.server.users.byName(name).answeredQuestionnaires.contains("wj2013"));
	}

	/** Picks the radio answer (0: none, the typed one) and goes to the next question. */
	private void next(QuestionnaireActivity quest, int radio) {
		if (radio != 0) {
			quest.findViewById(radio).performClick();
		}
		quest.findViewById(R.id.btn_quest_next).performClick();
		host.run(200);
	}

	private static String text(QuestionnaireActivity quest, int id) {
		return ((TextView) quest.findViewById(id)).getText().toString();
	}
}
