/*
 * Holds one wage detail record: the same wageNum, wage1 to wage8, shui and remark slots as the
 * current-wage object, plus registered-member count and Ye, active member and agent counts and Ye,
 * and a commitDate, but no Agent reference. Values arrive only through setters and nothing is
 * computed here. hashCode and equals both walk all nineteen instance fields in the same order, so
 * two records match only when every amount, count, the remark, id and commitDate agree.
 */
package com.telronex.hhyapp.Models.agent;

import java.util.Date;

/**
 * 工资明细对象
 * 
 */
public class WageDetailAgent {

	private static final long serialVersionUID = 1L;

	/**
	 * id takes part in equality like any other field, so two detail rows with the same id but a
	 * different amount are unequal.
	 */
	private Long id;
	private Double wageNum;
	private Double wage1;
	private Double wage2;
	private Double wage3;
	private Double wage4;
	private Double wage5;
	private Double wage6;
	private Double wage7;
	private Double wage8;
	private Integer activeMemberNum;
	private Integer activeMemberYe;
	/**
	 * registMemberNum and registMemberYe appear only in this detail record, not in the
	 * current-wage object; like the other Ye fields they are Integer and hold whole numbers only.
	 */
	private Integer registMemberNum;
	private Integer registMemberYe;
	private Integer activeAgentNum;
	private Integer activeAgentYe;
	private Double shui;
	private String remark;
	private Date commitDate;  //提交时间
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Double getWageNum() {
		return wageNum;
	}
	public void setWageNum(Double wageNum) {
		this.wageNum = wageNum;
	}
	public Double getWage1() {
		return wage1;
	}
	public void setWage1(Double wage1) {
		this.wage1 = wage1;
	}
	public Double getWage2() {
		return wage2;
	}
	public void setWage2(Double wage2) {
		this.wage2 = wage2;
	}
	public Double getWage3() {
		return wage3;
	}
	public void setWage3(Double wage3) {
		this.wage3 = wage3;
	}
	public Double getWage4() {
		return wage4;
	}
	public void setWage4(Double wage4) {
		this.wage4 = wage4;
	}
	public Double getWage5() {
		return wage5;
	}
	public void setWage5(Double wage5) {
		this.wage5 = wage5;
	}
	public Double getWage6() {
		return wage6;
	}
	public void setWage6(Double wage6) {
		this.wage6 = wage6;
	}
	public Double getWage7() {
		return wage7;
	}
	public void setWage7(Double wage7) {
		this.wage7 = wage7;
	}
	public Double getWage8() {
		return wage8;
	}
	public void setWage8(Double wage8) {
		this.wage8 = wage8;
	}
	public Integer getActiveMemberNum() {
		return activeMemberNum;
	}
	public void setActiveMemberNum(Integer activeMemberNum) {
		this.activeMemberNum = activeMemberNum;
	}
	public Integer getActiveMemberYe() {
		return activeMemberYe;
	}
	public void setActiveMemberYe(Integer activeMemberYe) {
		this.activeMemberYe = activeMemberYe;
	}
	public Integer getRegistMemberNum() {
		return registMemberNum;
	}
	public void setRegistMemberNum(Integer registMemberNum) {
		this.registMemberNum = registMemberNum;
	}
	public Integer getRegistMemberYe() {
		return registMemberYe;
	}
	public void setRegistMemberYe(Integer registMemberYe) {
		this.registMemberYe = registMemberYe;
	}
	public Integer getActiveAgentNum() {
		return activeAgentNum;
	}
	public void setActiveAgentNum(Integer activeAgentNum) {
		this.activeAgentNum = activeAgentNum;
	}
	public Integer getActiveAgentYe() {
		return activeAgentYe;
	}
	public void setActiveAgentYe(Integer activeAgentYe) {
		this.activeAgentYe = activeAgentYe;
	}
	public Double getShui() {
		return shui;
	}
	public void setShui(Double shui) {
		this.shui = shui;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * Returns the stored Date reference itself, so a caller that mutates it with setTime alters
	 * this record, including its hash and equality.
	 */
	public Date getCommitDate() {
		return commitDate;
	}
	/**
	 * Stores the given reference as is; later changes the caller makes to that Date show through
	 * this record.
	 */
	public void setCommitDate(Date commitDate) {
		this.commitDate = commitDate;
	}
	
	/**
	 * Starts at 1 and for each field computes 31 * result + fieldHash, treating null as 0, with
	 * int overflow simply wrapping. A record with every field null therefore always hashes to the
	 * same value, and one with only wage1 = 1.0 differs from one with only wage2 = 1.0 because a
	 * term's position changes its multiplier.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((activeAgentNum == null) ? 0 : activeAgentNum.hashCode());
		result = prime * result
				+ ((activeAgentYe == null) ? 0 : activeAgentYe.hashCode());
		result = prime * result
				+ ((activeMemberNum == null) ? 0 : activeMemberNum.hashCode());
		result = prime * result
				+ ((activeMemberYe == null) ? 0 : activeMemberYe.hashCode());
		// Date.hashCode derives from the millisecond value, so two dates at the same instant hash
		// alike however they were built.
		result = prime * result
				+ ((commitDate == null) ? 0 : commitDate.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result
				+ ((registMemberNum == null) ? 0 : registMemberNum.hashCode());
		result = prime * result
				+ ((registMemberYe == null) ? 0 : registMemberYe.hashCode());
		result = prime * result + ((remark == null) ? 0 : remark.hashCode());
		result = prime * result + ((shui == null) ? 0 : shui.hashCode());
		result = prime * result + ((wage1 == null) ? 0 : wage1.hashCode());
		result = prime * result + ((wage2 == null) ? 0 : wage2.hashCode());
		result = prime * result + ((wage3 == null) ? 0 : wage3.hashCode());
		result = prime * result + ((wage4 == null) ? 0 : wage4.hashCode());
		result = prime * result + ((wage5 == null) ? 0 : wage5.hashCode());
		result = prime * result + ((wage6 == null) ? 0 : wage6.hashCode());
		result = prime * result + ((wage7 == null) ? 0 : wage7.hashCode());
		result = prime * result + ((wage8 == null) ? 0 : wage8.hashCode());
		result = prime * result + ((wageNum == null) ? 0 : wageNum.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison excludes subclasses, so a subclass instance never equals a
		// WageDetailAgent and the comparison stays symmetric.
		if (getClass() != obj.getClass())
			return false;
		WageDetailAgent other = (WageDetailAgent) obj;
		if (activeAgentNum == null) {
			if (other.activeAgentNum != null)
				return false;
		} else if (!activeAgentNum.equals(other.activeAgentNum))
			return false;
		if (activeAgentYe == null) {
			if (other.activeAgentYe != null)
				return false;
		} else if (!activeAgentYe.equals(other.activeAgentYe))
			return false;
		if (activeMemberNum == null) {
			if (other.activeMemberNum != null)
				return false;
		} else if (!activeMemberNum.equals(other.activeMemberNum))
			return false;
		if (activeMemberYe == null) {
			if (other.activeMemberYe != null)
				return false;
		} else if (!activeMemberYe.equals(other.activeMemberYe))
			return false;
		// Date.equals compares millisecond timestamps, so commit times that differ by a single
		// millisecond make records unequal.
		if (commitDate == null) {
			if (other.commitDate != null)
				return false;
		} else if (!commitDate.equals(other.commitDate))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (registMemberNum == null) {
			if (other.registMemberNum != null)
				return false;
		} else if (!registMemberNum.equals(other.registMemberNum))
			return false;
		if (registMemberYe == null) {
			if (other.registMemberYe != null)
				return false;
		} else if (!registMemberYe.equals(other.registMemberYe))
			return false;
		if (remark == null) {
			if (other.remark != null)
				return false;
		} else if (!remark.equals(other.remark))
			return false;
		// Double.equals treats NaN as equal to NaN and 0.0 as unequal to -0.0, for shui and each
		// wage field below.
		if (shui == null) {
			if (other.shui != null)
				return false;
		} else if (!shui.equals(other.shui))
			return false;
		if (wage1 == null) {
			if (other.wage1 != null)
				return false;
		} else if (!wage1.equals(other.wage1))
			return false;
		if (wage2 == null) {
			if (other.wage2 != null)
				return false;
		} else if (!wage2.equals(other.wage2))
			return false;
		if (wage3 == null) {
			if (other.wage3 != null)
				return false;
		} else if (!wage3.equals(other.wage3))
			return false;
		if (wage4 == null) {
			if (other.wage4 != null)
				return false;
		} else if (!wage4.equals(other.wage4))
			return false;
		if (wage5 == null) {
			if (other.wage5 != null)
				return false;
		} else if (!wage5.equals(other.wage5))
			return false;
		if (wage6 == null) {
			if (other.wage6 != null)
				return false;
		} else if (!wage6.equals(other.wage6))
			return false;
		if (wage7 == null) {
			if (other.wage7 != null)
				return false;
		} else if (!wage7.equals(other.wage7))
			return false;
		if (wage8 == null) {
			if (other.wage8 != null)
				return false;
		} else if (!wage8.equals(other.wage8))
			return false;
		if (wageNum == null) {
			if (other.wageNum != null)
				return false;
		} else if (!wageNum.equals(other.wageNum))
			return false;
		// Reached only when all nineteen field checks passed, each field being null on both sides
		// or equal.
		return true;
	}
	
}
