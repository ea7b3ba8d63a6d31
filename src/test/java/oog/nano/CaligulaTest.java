package oog.nano;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.*;

import org.junit.Test;

import robocode.*;
import robocode.control.*;
import robocode.control.events.*;
import robocode.robotinterfaces.peer.*;

public class CaligulaTest {

	/**
	 * Last distance the proxied peer received through setMove, so the tests can check which way
	 * the robot chose to move.
	 */
	double move;

	// Caligula's results; ROBOTPATH holds it and the samples' jar
	static BattleResults battle(String bots, int n) throws Exception {
		// Finds the jar or folder holding the bundled sample robots and copies it into the robot
		// path so the engine can load TrackFire.
		Path j = Paths.get(sample.TrackFire.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Files.copy(j, Paths.get("target/classes/samples.jar"), StandardCopyOption.REPLACE_EXISTING);
		System.setProperty("ROBOTPATH", "target/classes");
		RobocodeEngine e = new RobocodeEngine(new File("target"));
		// A one-element array lets the anonymous listener store the result from inside its
		// callback.
		BattleResults[] r = new BattleResults[1];
		e.addBattleListener(new BattleAdaptor() {
			public void onBattleCompleted(BattleCompletedEvent c) { r[0] = c.getIndexedResults()[0]; }
		});
		// Passing true makes runBattle wait until the battle ends, so r[0] is filled before the
		// engine closes.
		e.runBattle(new BattleSpecification(n, new BattlefieldSpecification(), e.getLocalRepository(bots)), true);
		e.close();
		return r[0];
	}

	@Test
	public void beatsTrackFire() throws Exception {
		assertTrue(battle("oog.nano.Caligula*,sample.TrackFire", 10).getFirsts() > 5);
	}

	@Test
	public void ramsAfterFourDeaths() throws Exception {
		assertTrue(battle("oog.nano.Caligula*,oog.nano.Caligula*", 12).getRamDamage() > 100);
	}

	void scan(Caligula c, double energy) {
		c.onScannedRobot(new ScannedRobotEvent("e", energy, 0, 300, 0, 0, false));
	}

	@Test
	public void dodgesEnemyFireAfterTwoDeaths() {
		Caligula c = new Caligula();
		c.setPeer((IBasicRobotPeer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IAdvancedRobotPeer.class },
				(p, m, a) -> {
					if (m.getName().equals("setMove"))
						move = (Double) a[0];
					// Every double-returning peer getter reads as zero; other calls return null.
					return m.getReturnType() == double.class ? 0d : null;
				}));
		// mode is static, so it is set explicitly before run instead of relying on an earlier
		// value.
		Caligula.mode = 0;
		c.run();
		scan(c, 100);
		// An energy drop of 3 between scans is read as enemy fire, and the expected reply is a
		// forward move.
		scan(c, 97);
		assertTrue(move > 0);
		c.onDeath(null);
		c.onDeath(null);
		// After two deaths, a further drop of 3 is expected to produce a backward move.
		scan(c, 94);
		assertTrue(move < 0);
		// The hit reports the enemy at 78, so the later drop from 94 to 78 comes from our bullet,
		// and the move must stay negative.
		c.onBulletHit(new BulletHitEvent("e", 78, null));
		scan(c, 78);
		assertTrue(move < 0);
	}
}
