package oog.nano;

import java.awt.Color;

import robocode.AdvancedRobot;
import robocode.BulletHitEvent;
import robocode.DeathEvent;
import robocode.HitWallEvent;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class Caligula extends AdvancedRobot {

	static double enemyEnergy, dir;
	/**
	 * Static fields keep their values across rounds, so mode counts deaths over the whole battle
	 * and selects the movement style.
	 */
	static int mode; 											// # own deaths

	public void run() {
		dir = 0.0015; 											// movement direction
		setAllColors(Color.LIGHT_GRAY);
		setTurnRadarRightRadians(Double.POSITIVE_INFINITY);
	}

	public void onScannedRobot(ScannedRobotEvent e) {
		double d = e.getDistance(), 							// bogey vars
				b = e.getBearingRadians(); 						// dist., bearing
		
		setTurnRightRadians(Math.cos(b) + dir * (160 - d)); 	// strafe, pos dist
		setFire(d < 100 ? 3 : 2); 								// power, distance

		setTurnRadarLeftRadians(getRadarTurnRemainingRadians());// lock b radar
		
		// Reverse direction when the bogey's energy drops
		if (enemyEnergy > (enemyEnergy = e.getEnergy()) && mode >= 2)
			dir = -dir;
		
		setAhead(dir * Double.POSITIVE_INFINITY);

		// 14 is the speed of a power-2 bullet, so lateral velocity over 14 roughly gives the lead
		// angle.
		setTurnGunRightRadians(Utils.normalRelativeAngle(
				b + getHeadingRadians() - getGunHeadingRadians() +
					// Lead by the bogey's lateral velocity
					(d = e.getVelocity() * Math.sin(
						e.getHeadingRadians() - (b + getHeadingRadians())
					)) / 14
				)
			);

		// Here d holds lateral velocity, not distance.
		if(mode >= 4) {
			setAhead(Math.cos(b) * Double.POSITIVE_INFINITY);
			setTurnRightRadians(
					Utils.normalRelativeAngle(
							b + (Math.abs(b) < Math.PI / 2 ? 0 : Math.PI) // if back to bogey
						) + d / 8);
		}
	}

	public void onBulletHit(BulletHitEvent e) {
		// Take the bogey's energy after the hit, so that drop isn't read as enemy fire.
		enemyEnergy = e.getEnergy();
	}
	
	public void onDeath(DeathEvent e) {
		mode++;
	}

	public void onHitWall(HitWallEvent e) {
		dir = -dir;
	}

}
